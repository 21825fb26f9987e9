/*
 * Shows one patient's reports in a pull-to-refresh list plus a separate search-result list, with
 * only one of the two visible at a time. All loading is done by MyReportPresenter, which gets this
 * fragment as its view and reaches the adapters, refresh layout and keyword through the IView
 * getters. Setup order matters: getBundleData fills patientInfo, initView finds the views, and
 * initData builds both adapters before the presenter is created, subscribed and given the patient.
 * initListener uses that presenter, and onDestroy unsubscribes it. The search keyword is read from
 * the host activity, not from this fragment.
 */
package com.dj.health.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dj.health.DJHealthApplication;
import com.dj.health.R;
import com.dj.health.adapter.ReportListAdapter;
import com.dj.health.adapter.SearchReportListAdapter;
import com.dj.health.bean.PatientInfo;
import com.dj.health.operation.inf.IMyReportContract;
import com.dj.health.operation.presenter.MyReportPresenter;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.base.BaseFragment;

/**
 * 全院病历里的“报告”页：就诊人的检查、检验报告列表；关键字取自宿主界面的搜索框
 */
public class ReportListFragment extends BaseFragment implements View.OnClickListener, IMyReportContract.IView {

    private TextView tvPatient;
    private TextView btnChoosePatient;
    private SwipeRefreshLayout layoutRefresh;
    private RecyclerView reportListView;
    /**
     * Search results go here; showSearchUI swaps its visibility with layoutRefresh, not with
     * reportListView itself.
     */
    private RecyclerView searchListView;

    private ReportListAdapter adapter;
    private SearchReportListAdapter searchAdapter;
    private IMyReportContract.IPresenter presenter;
    /**
     * Read from the arguments under "data_info"; stays null when no bundle was given and is passed
     * to the presenter as is.
     */
    private PatientInfo patientInfo;

    /**
     * The bundle is expected to carry the PatientInfo under "data_info", which getBundleData reads
     * back.
     */
    public static ReportListFragment newInstance(Bundle bundle) {
        ReportListFragment instance = new ReportListFragment();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fg_report_list;
    }

    @Override
    public void getBundleData(Bundle bundle) {
        if (bundle != null) {
            patientInfo = bundle.getParcelable("data_info");
        }
    }

    @Override
    public void initView() {
        tvPatient = (TextView) findViewById(R.id.tv_patient);
        btnChoosePatient = (TextView) findViewById(R.id.btn_choose_patient);
        layoutRefresh = (SwipeRefreshLayout) findViewById(R.id.layout_refresh);
        reportListView = (RecyclerView) findViewById(R.id.report_listview);
        searchListView = (RecyclerView) findViewById(R.id.search_listview);
        Util.setRefreshColor(layoutRefresh);
        // 院端的就诊人由上级界面带入，不能切换
        if (DJHealthApplication.APP_VERSION_DOCTOR) {
            btnChoosePatient.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        adapter = new ReportListAdapter();
        reportListView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        reportListView.setAdapter(adapter);
        adapter.bindToRecyclerView(reportListView);
        adapter.setEmptyView(R.layout.view_empty);
        // The report list never pages; the search adapter keeps its default load-more setting.
        adapter.setEnableLoadMore(false);

        searchAdapter = new SearchReportListAdapter();
        searchListView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        searchListView.setAdapter(searchAdapter);
        searchAdapter.bindToRecyclerView(searchListView);
        searchAdapter.setEmptyView(R.layout.view_empty);

        // presenter构造时就要用到两个adapter
        presenter = new MyReportPresenter(mContext, this);
        presenter.subscribe();
        // The presenter is subscribed first and only then handed the patient, which may be null.
        presenter.bindData(patientInfo);
    }

    @Override
    public void initListener() {
        btnChoosePatient.setOnClickListener(this);
        layoutRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads through the presenter, which can reach this layout via
                // getRefreshLayout.
                presenter.requestData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the choose-patient button is registered here; in the doctor app that button is
        // hidden, so this case does not fire there.
        switch (v.getId()) {
            case R.id.btn_choose_patient:
                presenter.clickChoosePatient();
                break;
        }
    }

    /**
     * 宿主界面搜索（false）或取消搜索（true）时调用。取消时清掉搜索结果，报告列表不受搜索影响
     */
    public void searchData(boolean isClear) {
        if (isClear) {
            // Empties the search list before hiding it, so the next search starts blank.
            searchAdapter.setNewData(null);
            showSearchUI(false);
        } else {
            // The presenter pulls the keyword back through getKeyword.
            presenter.search();
        }
    }

    /**
     * true：显示搜索结果列表；false：回到按时间分组的报告列表
     */
    @Override
    public void showSearchUI(boolean isNeedChangeUI) {
        searchListView.setVisibility(isNeedChangeUI ? View.VISIBLE : View.GONE);
        layoutRefresh.setVisibility(isNeedChangeUI ? View.GONE : View.VISIBLE);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return reportListView;
    }

    @Override
    public ReportListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public SearchReportListAdapter getSearchListAdapter() {
        return searchAdapter;
    }

    @Override
    public SwipeRefreshLayout getRefreshLayout() {
        return layoutRefresh;
    }

    /**
     * 搜索框在宿主界面上
     */
    @Override
    public String getKeyword() {
        // getActivity() is null once detached, so instanceof fails and the keyword is empty; a
        // host keyword such as "  血常规 " comes back as "血常规".
        if (getActivity() instanceof IMyReportContract.IView) {
            return ((IMyReportContract.IView) getActivity()).getKeyword().trim();
        }
        return "";
    }

    @Override
    public void setPatient(String name) {
        // Nothing in this class calls this; it is filled from outside with the name to display.
        tvPatient.setText(name);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 视图没建过时presenter还没有
        if (presenter != null) {
            presenter.unsubscribe();
        }
    }
}

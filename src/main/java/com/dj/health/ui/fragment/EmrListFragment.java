/*
 * Fragment showing one patient's clinic visits as the IEmrListContract view. The patient arrives
 * in the "data_info" argument. initData sets up the list adapter, then subscribes EmrListPresenter
 * and binds the patient to it. The presenter reads the keyword, adapters, list and refresh layout
 * through the getters, and writes the patient name, dates and arrow icons through the setters.
 * Pull-to-refresh, date taps and patient choice go to the presenter. The host screen drives
 * searching through searchData and showSearchUI.
 */
package com.dj.health.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.health.DJHealthApplication;
import com.dj.health.R;
import com.dj.health.adapter.ReportListAdapter;
import com.dj.health.adapter.SearchReportListAdapter;
import com.dj.health.bean.PatientInfo;
import com.dj.health.operation.inf.IEmrListContract;
import com.dj.health.operation.inf.IMyReportContract;
import com.dj.health.operation.presenter.EmrListPresenter;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.base.BaseFragment;

/**
 * 全院病历里的“病历”页：就诊人的门诊就诊记录，可按起止日期筛选；关键字取自宿主界面的搜索框，
 * 搜索结果直接刷新本列表。点击记录按就诊流水号打开门诊病历
 */
public class EmrListFragment extends BaseFragment implements View.OnClickListener, IEmrListContract.IView {

    private TextView tvPatient;
    private TextView btnChoosePatient;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private ImageView ivArrowLeft;
    private ImageView ivArrowRight;
    private SwipeRefreshLayout layoutRefresh;
    private RecyclerView emrListView;

    private ReportListAdapter adapter;
    private SearchReportListAdapter searchAdapter;
    private IEmrListContract.IPresenter presenter;
    private PatientInfo patientInfo;

    /**
     * The bundle is expected to carry the patient under "data_info", which getBundleData reads
     * back.
     */
    public static EmrListFragment newInstance(Bundle bundle) {
        EmrListFragment instance = new EmrListFragment();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fg_emr_list;
    }

    @Override
    public void getBundleData(Bundle bundle) {
        // Without a bundle, patientInfo stays null and bindData receives null.
        if (bundle != null) {
            patientInfo = bundle.getParcelable("data_info");
        }
    }

    @Override
    public void initView() {
        tvPatient = (TextView) findViewById(R.id.tv_patient);
        btnChoosePatient = (TextView) findViewById(R.id.btn_choose_patient);
        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);
        ivArrowLeft = (ImageView) findViewById(R.id.iv_arrow_left);
        ivArrowRight = (ImageView) findViewById(R.id.iv_arrow_right);
        layoutRefresh = (SwipeRefreshLayout) findViewById(R.id.layout_refresh);
        emrListView = (RecyclerView) findViewById(R.id.emr_listview);
        Util.setRefreshColor(layoutRefresh);
        // 院端的就诊人由上级界面带入，不能切换
        if (DJHealthApplication.APP_VERSION_DOCTOR) {
            btnChoosePatient.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        adapter = new ReportListAdapter();
        // 非空type：按就诊记录显示，点击打开门诊病历
        adapter.setType("emr");
        emrListView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        emrListView.setAdapter(adapter);
        // Binding must come before setEmptyView(layoutId), because the empty layout is inflated
        // into the bound RecyclerView.
        adapter.bindToRecyclerView(emrListView);
        adapter.setEmptyView(R.layout.view_empty);
        // There is no load-more footer or callback. New rows come only through refresh or search.
        adapter.setEnableLoadMore(false);

        // 病历的搜索结果显示在本列表里，搜索列表adapter只供presenter使用
        searchAdapter = new SearchReportListAdapter();

        presenter = new EmrListPresenter(mContext, this);
        presenter.subscribe();
        presenter.bindData(patientInfo);
    }

    @Override
    public void initListener() {
        btnChoosePatient.setOnClickListener(this);
        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);
        layoutRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull goes straight to requestData. The presenter reaches the spinner through
                // getRefreshLayout.
                presenter.requestData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_choose_patient:
                presenter.clickChoosePatient();
                break;
            case R.id.tv_start_time:
                presenter.clickStartTime();
                break;
            case R.id.tv_end_time:
                presenter.clickEndTime();
                break;
        }
    }

    /**
     * 宿主界面搜索（false）或取消搜索（true）时调用。取消时搜索框已清空，
     * 两种情况都按当前关键字从第一页重新加载列表
     */
    public void searchData(boolean isClear) {
        // The flag is not read, so search and cancel take the same path: search first, then
        // requestData.
        presenter.search();
        presenter.requestData();
    }

    /**
     * 病历的搜索结果直接显示在列表里，界面不需切换
     */
    public void showSearchUI(boolean isNeedChangeUI) {
    }

    @Override
    public RecyclerView getRecyclerView() {
        return emrListView;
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
        // Only a host implementing IMyReportContract.IView supplies a keyword, trimmed so that " a
        // " becomes "a". Any other host, or a detached fragment whose getActivity is null, gives
        // "".
        if (getActivity() instanceof IMyReportContract.IView) {
            return ((IMyReportContract.IView) getActivity()).getKeyword().trim();
        }
        return "";
    }

    @Override
    public void setPatient(String name) {
        tvPatient.setText(name);
    }

    @Override
    public void setStartTime(String time) {
        tvStartTime.setText(time);
    }

    @Override
    public void setEndTime(String time) {
        tvEndTime.setText(time);
    }

    /**
     * 选日期对话框打开时箭头朝上，关闭时朝下
     */
    @Override
    public void setArrowLeft(boolean isUp) {
        // Both arrows use the same pair of drawables: up while the picker is open, down otherwise.
        ivArrowLeft.setImageResource(isUp ? R.drawable.icon_up_gray : R.drawable.icon_down_gray);
    }

    @Override
    public void setArrowRight(boolean isUp) {
        ivArrowRight.setImageResource(isUp ? R.drawable.icon_up_gray : R.drawable.icon_down_gray);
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

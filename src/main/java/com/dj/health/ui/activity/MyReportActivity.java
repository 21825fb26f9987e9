/*
 * Shows a patient's examination and lab reports, grouped by date, and lets the user search them by
 * keyword. MyReportPresenter does the loading, and this activity supplies its views through the
 * IMyReportContract.IView getters. The presenter is created after both adapters exist and is given
 * the patient from the "data_info" extra. showSearchUI switches between the grouped list and the
 * search results, and Cancel clears the keyword and switches back. The presenter's subscribe in
 * initData is paired with unsubscribe in onDestroy.
 */
package com.dj.health.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dj.health.DJHealthApplication;
import com.dj.health.R;
import com.dj.health.adapter.ReportListAdapter;
import com.dj.health.adapter.SearchReportListAdapter;
import com.dj.health.bean.PatientInfo;
import com.dj.health.operation.inf.IMyReportContract;
import com.dj.health.operation.presenter.MyReportPresenter;
import com.dj.health.utils.StringUtil;
import com.dj.health.utils.ToastUtil;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.base.BaseActivity;

/**
 * 我的报告：就诊人的检查、检验报告，按年、月日分组；可按关键字搜索
 */
public class MyReportActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener,
        IMyReportContract.IView {

    private TextView btnBack;
    private TextView tvTitle;
    private TextView tvPatient;
    private TextView btnChoosePatient;
    private EditText etKeyword;
    private TextView btnCancel;
    private SwipeRefreshLayout layoutRefresh;
    private RecyclerView reportListView;
    private RecyclerView searchListView;

    /**
     * This adapter holds the grouped report list. Its load-more is turned off in initData, so this
     * list is not paged.
     */
    private ReportListAdapter adapter;
    /**
     * This adapter holds the keyword search results, shown in place of the grouped list while
     * searching.
     */
    private SearchReportListAdapter searchAdapter;
    private IMyReportContract.IPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_report);
    }

    @Override
    public void initView() {
        btnBack = (TextView) findViewById(R.id.btn_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvPatient = (TextView) findViewById(R.id.tv_patient);
        btnChoosePatient = (TextView) findViewById(R.id.btn_choose_patient);
        etKeyword = (EditText) findViewById(R.id.et_keyword);
        btnCancel = (TextView) findViewById(R.id.btn_cancel);
        layoutRefresh = (SwipeRefreshLayout) findViewById(R.id.layout_refresh);
        reportListView = (RecyclerView) findViewById(R.id.report_listview);
        searchListView = (RecyclerView) findViewById(R.id.search_listview);
        tvTitle.setText("我的报告");
        Util.setRefreshColor(layoutRefresh);
        // 院端的就诊人由上级界面带入，不能切换
        if (DJHealthApplication.APP_VERSION_DOCTOR) {
            btnChoosePatient.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        // The patient extra may be null if the caller did not set it; it is passed to bindData as
        // it is.
        PatientInfo patientInfo = getIntent().getParcelableExtra("data_info");

        adapter = new ReportListAdapter();
        reportListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        reportListView.setAdapter(adapter);
        adapter.bindToRecyclerView(reportListView);
        adapter.setEmptyView(R.layout.view_empty);
        // Load-more is off because the grouped list is not paged.
        adapter.setEnableLoadMore(false);

        searchAdapter = new SearchReportListAdapter();
        searchListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        searchListView.setAdapter(searchAdapter);
        searchAdapter.bindToRecyclerView(searchListView);
        searchAdapter.setEmptyView(R.layout.view_empty);

        // presenter构造时就要用到两个adapter，所以放在adapter之后
        presenter = new MyReportPresenter(this, this);
        presenter.subscribe();
        // The patient is bound after subscribe, so the presenter is already set up when it
        // receives the data.
        presenter.bindData(patientInfo);
    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(this);
        btnChoosePatient.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        etKeyword.setOnFocusChangeListener(this);
        etKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // An empty or spaces-only keyword only shows a hint toast and sends no search.
                    // The action is still consumed, because true is returned either way.
                    if (StringUtil.isEmpty(getKeyword())) {
                        ToastUtil.showToast(MyReportActivity.this, getString(R.string.txt_my_report_search_hint));
                    } else {
                        presenter.search();
                    }
                    return true;
                }
                return false;
            }
        });
        layoutRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the grouped list through the presenter, not the search
                // results.
                presenter.requestData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_choose_patient:
                presenter.clickChoosePatient();
                break;
            case R.id.btn_cancel:
                // The text is cleared before switching back, so getKeyword returns an empty string
                // afterwards and the next search starts from an empty box.
                etKeyword.setText("");
                showSearchUI(false);
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // 输入框获得焦点时显示“取消”
        if (hasFocus) {
            btnCancel.setVisibility(View.VISIBLE);
        }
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

    @Override
    public String getKeyword() {
        // The text is trimmed, so a keyword made only of spaces counts as empty in the search
        // check.
        return etKeyword.getText().toString().trim();
    }

    @Override
    public void setPatient(String name) {
        tvPatient.setText(name);
    }

    /**
     * true：显示搜索结果列表；false：回到按时间分组的报告列表
     */
    @Override
    public void showSearchUI(boolean isNeedChangeUI) {
        searchListView.setVisibility(isNeedChangeUI ? View.VISIBLE : View.GONE);
        layoutRefresh.setVisibility(isNeedChangeUI ? View.GONE : View.VISIBLE);
        btnCancel.setVisibility(isNeedChangeUI ? View.VISIBLE : View.GONE);
        // Clearing focus means the next tap on the box is a real focus change, so onFocusChange
        // shows Cancel again.
        if (!isNeedChangeUI) {
            etKeyword.clearFocus();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This stops whatever the presenter subscribed to; the presenter is always created in
        // initData.
        presenter.unsubscribe();
    }
}

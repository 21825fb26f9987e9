/*
 * Shows the user's appraisals in a list with pull-to-refresh, and leaves loading to
 * MyAppraiseListPresenter. initView finds the views, then initData builds the adapter and the
 * presenter and makes the first request. Each swipe calls the same requestData again. The
 * presenter reaches the adapter, the list and the refresh layout through the IView getters.
 */
package com.dj.health.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dj.health.DJHealthApplication;
import com.dj.health.R;
import com.dj.health.adapter.AppraiseListAdapter;
import com.dj.health.operation.inf.IMyAppraiseListContract;
import com.dj.health.operation.presenter.MyAppraiseListPresenter;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.base.BaseActivity;

public class MyAppraiseListActivity extends BaseActivity implements View.OnClickListener, IMyAppraiseListContract.IView {
    private TextView btnBack, tvTitle;
    //病人评价
    private RecyclerView recyclerView;
    //刷新
    private SwipeRefreshLayout layoutRefresh;
    //适配器
    private AppraiseListAdapter adapter;
    private IMyAppraiseListContract.IPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_appraise);
    }

    @Override
    public void initData() {
        //初始化适配器
        int itemId = DJHealthApplication.APP_VERSION_DOCTOR ? R.layout.item_appraise_doctor : R.layout.item_appraise_patient;
        adapter = new AppraiseListAdapter(itemId);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // recyclerView is set up here, so initView must have run before initData.
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(R.layout.view_empty);
        // With load-more turned off, the first request and pull-to-refresh are the only ways data
        // is requested.
        adapter.setEnableLoadMore(false);
        //初始化网络
        presenter = new MyAppraiseListPresenter(this, this);
        // subscribe is called before the first requestData call, and onDestroy later calls
        // unsubscribe.
        presenter.subscribe();
        presenter.requestData();
    }

    @Override
    public void initView() {
        btnBack = (TextView) findViewById(R.id.btn_back);
        // The back button shows no text of its own.
        btnBack.setText("");
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("我的评价");
        layoutRefresh = (SwipeRefreshLayout) findViewById(R.id.layout_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        Util.setRefreshColor(layoutRefresh);
    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(this);
        layoutRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reuses the same request as the first load instead of a separate
                // refresh call.
                presenter.requestData();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter subscription taken in initData before the activity's own
        // teardown.
        presenter.unsubscribe();
        super.onDestroy();
    }

    @Override
    public AppraiseListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public SwipeRefreshLayout getRefreshLayout() {
        return layoutRefresh;
    }
}

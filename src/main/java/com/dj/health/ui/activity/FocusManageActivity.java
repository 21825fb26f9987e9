/*
 * Shows a pull-to-refresh list whose loading is left to a FocusPresenter. The activity only builds
 * the views and exposes the RecyclerView, adapter, refresh layout and intent title to the
 * presenter through the IView getters. initView must run before initData, because initData
 * configures the RecyclerView that initView looks up. Both must run before initListener, whose
 * refresh callback uses the presenter.
 */
package com.dj.health.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.adapter.FocusListAdapter;
import com.dj.health.operation.inf.IFocusContract;
import com.dj.health.operation.presenter.FocusPresenter;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.base.BaseActivity;

public class FocusManageActivity extends BaseActivity implements View.OnClickListener, IFocusContract.IView {

    private ImageView btnBack;
    private TextView tvTitle;
    private ImageView btnAction;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FocusListAdapter adapter;
    private IFocusContract.IPresenter presenter;
    String title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_focus_manage);
    }

    @Override
    public void initData() {
        adapter = new FocusListAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // bindToRecyclerView must come before setEmptyView with a layout id, because the adapter
        // inflates that empty view against the bound RecyclerView; the empty view shows while the
        // adapter holds no data.
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(R.layout.view_empty);
        presenter = new FocusPresenter(this, this);
        presenter.subscribe();
    }

    @Override
    public void initView() {
        btnBack = (ImageView) findViewById(R.id.btn_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        // Kept in a field for getIntentTitle; it is null when the caller passes no "title" extra.
        title = getIntent().getStringExtra("title");
        tvTitle.setText(title);
        btnAction = (ImageView) findViewById(R.id.btn_action);
        // The header action button is not used on this screen.
        btnAction.setVisibility(View.GONE);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        Util.setRefreshColor(refreshLayout);
    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh asks the presenter to request the list again.
                presenter.requestFocusList();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unlike the detail screen, this one unsubscribes the presenter before the base teardown.
        presenter.unsubscribe();
        super.onDestroy();
    }

    /**
     * These getters give the presenter the views and adapter created by this activity.
     */
    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public FocusListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public SwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public String getIntentTitle() {
        return title;
    }
}

/*
 * Lists exam appointments for a chosen patient and leaves the data work to AppointmentsPresenter.
 * initData creates the presenter and subscribes it, and onDestroy unsubscribes it before the base
 * class tears down. The presenter reaches the screen through the view methods: it gets the adapter
 * and the refresh layout, sets the patient label, and switches between the list and the empty
 * layout. Pull-to-refresh and taps on the patient label or its arrow are forwarded to the
 * presenter.
 */
package com.dj.health.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.adapter.AppointmentsAdapter;
import com.dj.health.operation.inf.IAppointmensContract;
import com.dj.health.operation.presenter.AppointmentsPresenter;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.base.BaseActivity;

public class AppointmentsActivity extends BaseActivity implements View.OnClickListener, IAppointmensContract.IView {
    private ImageView btnBack;
    private ImageView btnAction;
    private TextView tvTitle;
    private TextView btnRightText;
    private ImageView ivArrow;
    private TextView tvPatient;
    private RecyclerView recyclerView;
    private LinearLayout layoutEmpty;
    private IAppointmensContract.IPresenter presenter;
    private AppointmentsAdapter adapter;
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointments);
    }

    @Override
    public void initData() {
        // The view methods return or change views set up in initView, so initView must have run
        // before the presenter uses them.
        presenter = new AppointmentsPresenter(this, this);
        presenter.subscribe();
    }

    @Override
    public void initView() {
        btnBack = (ImageView) findViewById(R.id.btn_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.txt_check_appointments));
        btnAction = (ImageView) findViewById(R.id.btn_action);
        btnAction.setVisibility(View.GONE);
        btnRightText = (TextView) findViewById(R.id.tv_right_text);
        btnRightText.setVisibility(View.GONE);
        ivArrow = (ImageView) findViewById(R.id.iv_arrow);
        tvPatient = (TextView) findViewById(R.id.tv_patient);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        Util.setRefreshColor(refreshLayout);
        layoutEmpty = (LinearLayout) findViewById(R.id.layout_empty);
        recyclerView = (RecyclerView) findViewById(R.id.listview);
        // One adapter serves the whole activity; the presenter reaches it through getAdapter
        // instead of the activity replacing it.
        adapter = new AppointmentsAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(this);
        btnRightText.setOnClickListener(this);
        tvPatient.setOnClickListener(this);
        ivArrow.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe asks the presenter for fresh data; the presenter reaches the refresh
                // indicator through getRefreshLayout.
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
            // The arrow and the patient label share one case, so tapping either one calls
            // clickChoosePatient.
            case R.id.iv_arrow:
            case R.id.tv_patient:
                presenter.clickChoosePatient();
                break;
        }
    }

    @Override
    public void setPatient(String patient) {
        tvPatient.setText(patient);
    }

    @Override
    public AppointmentsAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setEmptyView(boolean empty) {
        // After each call, exactly one of the list and the empty layout is visible.
        if (empty) {
            recyclerView.setVisibility(View.GONE);
            layoutEmpty.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            layoutEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public SwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Paired with subscribe in initData, and placed before super.onDestroy so the presenter is
        // released while the activity is still intact.
        presenter.unsubscribe();
        super.onDestroy();
    }
}

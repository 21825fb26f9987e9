/*
 * Shows a list of settled payments in a RecyclerView, with patient and date selectors above it.
 * initView builds a vertical list and a SettledListAdapter with an empty-state layout. initData
 * creates a SettledListPresenter, subscribes it and calls bindData; the presenter reaches the list
 * through getAdapter. Selector clicks go to the presenter, which can write the chosen labels back
 * through setPatient and setDate. getDropDownView exposes the layout_time container.
 */
package com.dj.health.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.adapter.SettledListAdapter;
import com.dj.health.adapter.SettledProjectListAdapter;
import com.dj.health.operation.inf.ISettledContract;
import com.dj.health.operation.presenter.SettledListPresenter;
import com.ha.cjy.common.ui.base.BaseActivity;

/**
 * 缴费列表 页面
 */
public class SettledListActivity extends BaseActivity implements View.OnClickListener, ISettledContract.IView {
    private TextView btnBack;
    private TextView tvTitle;
    private RecyclerView recyclerView;
    private SettledListAdapter adapter;

    private LinearLayout layoutSort;
    private RelativeLayout btnSelectPatient;
    private TextView tvSelectPatient;
    private RelativeLayout btnSelectDate;
    private TextView tvSelectDate;

    private ISettledContract.IPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settled_list);
    }

    @Override
    public void initData() {
        // The presenter reads the list through getAdapter, which stays null until initView has
        // created the adapter.
        presenter = new SettledListPresenter(this, this);
        presenter.subscribe();
        presenter.bindData();
    }

    @Override
    public void initView() {
        btnBack = (TextView) findViewById(R.id.btn_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("缴费列表");
        layoutSort = (LinearLayout) findViewById(R.id.layout_time);
        btnSelectPatient = (RelativeLayout) findViewById(R.id.btn_select_patient);
        tvSelectPatient = (TextView) findViewById(R.id.tv_select_patient);
        btnSelectDate = (RelativeLayout) findViewById(R.id.btn_select_time);
        tvSelectDate = (TextView) findViewById(R.id.tv_select_time);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);

        adapter = new SettledListAdapter();
        // Binds the adapter before setEmptyView is given the view_empty layout id, and before
        // setAdapter attaches the adapter to the list.
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(R.layout.view_empty);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(this);
        btnSelectDate.setOnClickListener(this);
        btnSelectPatient.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;

            case R.id.btn_select_patient:
                presenter.clickSelectPatient();
                break;

            case R.id.btn_select_time:
                presenter.clickSelectDate();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        presenter.unsubscribe();
        super.onDestroy();
    }

    @Override
    public SettledListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public SettledProjectListAdapter getProjectAdapter() {
        return null;
    }

    @Override
    public void setPatient(String patient) {
        tvSelectPatient.setText(patient);
    }

    @Override
    public void setDate(String date) {
        tvSelectDate.setText(date);
    }

    @Override
    public View getDropDownView() {
        return layoutSort;
    }

    @Override
    public void refreshDateUI(boolean selected) {
        // A selected date is shown at 14 and an unselected one at 10, in the scaled units that
        // TextView.setTextSize(float) uses.
        tvSelectDate.setTextSize(selected ?14 :10);
    }
}

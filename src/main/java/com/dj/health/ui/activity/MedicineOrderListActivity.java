/*
 * Lists medicine orders with patient, status and date filters, and leaves loading and filtering to
 * MedicineOrderdListPresenter. The activity only wires the views: taps on the filter buttons go to
 * the presenter's click methods. The presenter calls back through the IView methods to get the
 * adapter, set the filter labels, recolor them and get the sort bar as its drop-down view. The
 * presenter is subscribed in initData and unsubscribed in onDestroy.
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
import com.dj.health.adapter.MedicineOrderListAdapter;
import com.dj.health.operation.inf.IMedicineOrderListContract;
import com.dj.health.operation.presenter.MedicineOrderdListPresenter;
import com.ha.cjy.common.ui.base.BaseActivity;

/**
 * 类名描述：用药管理
 */

public class MedicineOrderListActivity extends BaseActivity implements View.OnClickListener, IMedicineOrderListContract.IView {
    private TextView btnBack, tvTitle;
    //排序布局
    private LinearLayout layoutSort;
    //选择患者
    private RelativeLayout btnSelectPatient;
    private TextView tvSelectPatient;
    //选择状态
    private RelativeLayout btnSelectStatus;
    private TextView tvSelectStatus;
    //选择日期
    private RelativeLayout btnSelectDate;
    private TextView tvSelectDate;

    private RecyclerView recyclerView;

    private IMedicineOrderListContract.IPresenter presenter;
    private MedicineOrderListAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicine_order_list);
    }

    @Override
    public void initData() {
        // The presenter gets this activity as both the context and the view. The adapter it reads
        // through getAdapter is created in initView, so initView must run first.
        presenter = new MedicineOrderdListPresenter(this, this);
        presenter.subscribe();
        // subscribe is called before the first bindData call, which is given an empty string.
        presenter.bindData("");
    }

    @Override
    public void initView() {
        btnBack = (TextView) findViewById(R.id.btn_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("用药管理");
        // The sort bar is found by the layout_time id and handed out by getDropDownView.
        layoutSort = (LinearLayout) findViewById(R.id.layout_time);
        btnSelectPatient = (RelativeLayout) findViewById(R.id.btn_select_patient);
        tvSelectPatient = (TextView) findViewById(R.id.tv_select_patient);

        btnSelectStatus = (RelativeLayout) findViewById(R.id.btn_select_status);
        tvSelectStatus = (TextView) findViewById(R.id.tv_select_status);
        btnSelectDate = (RelativeLayout) findViewById(R.id.btn_select_time);
        tvSelectDate = (TextView) findViewById(R.id.tv_select_time);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MedicineOrderListAdapter();
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(R.layout.view_empty);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(this);
        btnSelectDate.setOnClickListener(this);
        btnSelectPatient.setOnClickListener(this);
        btnSelectStatus.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_select_patient://选择患者
                presenter.clickSelectPatient();
                break;
            case R.id.btn_select_status://选择状态
                presenter.clickSelectType();
                break;
            case R.id.btn_select_time://选择时间
                presenter.clickSelectDate();
                break;
        }
    }

    @Override
    public MedicineOrderListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setPatient(String name) {
        tvSelectPatient.setText(name);
    }

    @Override
    public void setDate(String date) {
        tvSelectDate.setText(date);
    }

    @Override
    public void setType(String type) {
        tvSelectStatus.setText(type);
    }

    @Override
    public void refreshSelectUI(int currentSelectType, boolean isReverse) {
        // Every call first resets all three labels to gray, then turns at most one of them red.
        int blackColor = getResources().getColor(R.color.color_gray_81);
        int redColor = getResources().getColor(R.color.color_home_red);
        tvSelectPatient.setTextColor(blackColor);
        // Only the status label (type 1) or the date label (type 2) turns red, and only while
        // isReverse is true. For example, (2, true) turns the date label red, while (2, false)
        // leaves all three gray.
        tvSelectStatus.setTextColor(currentSelectType == 1 && isReverse ? redColor : blackColor);
        tvSelectDate.setTextColor(currentSelectType == 2 && isReverse ? redColor : blackColor);
    }

    @Override
    public View getDropDownView() {
        return layoutSort;
    }

    @Override
    public void refreshDateUI(boolean isReverse) {
        // isReverse is ignored: each call only sets the date label to 14 sp.
        tvSelectDate.setTextSize(14);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the subscribe call in initData and runs before super.onDestroy.
        presenter.unsubscribe();
        super.onDestroy();
    }
}

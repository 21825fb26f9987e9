/*
 * Shows the waiting queue for one exam application, whose ID comes from the "data_info" extra.
 * AppointmentCallPresenter owns requesting, timed refresh and the reminder action. The activity
 * only hands it clicks and exposes the adapter and refresh icon through getAdapter and
 * getRefreshView. Each response comes back through setData, which replaces the whole list.
 */
package com.dj.health.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.adapter.AppointmentCallAdapter;
import com.dj.health.bean.response.GetExamWaitRespInfo;
import com.dj.health.operation.inf.IAppointmentCallContract;
import com.dj.health.operation.presenter.AppointmentCallPresenter;
import com.dj.health.tools.ImageChangeUtil;
import com.ha.cjy.common.ui.base.BaseActivity;

/**
 * 检查叫号：显示检查申请（"data_info" 为申请单号）的候检队列。
 * AppointmentCallPresenter 进页即请求并每 3 秒刷新，刷新按钮手动刷新，标题右侧设置叫号提醒。
 */
public class AppointmentCallActivity extends BaseActivity implements View.OnClickListener, IAppointmentCallContract.IView {
    private TextView btnBack;
    private TextView tvTitle;
    private TextView btnAction;
    private ImageView btnRefresh;
    private TextView tvEmpty;
    private RecyclerView callListview;
    private AppointmentCallAdapter adapter;
    private IAppointmentCallContract.IPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_call);
    }

    @Override
    public void initView() {
        btnBack = findViewById(R.id.btn_back);
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("检查叫号");
        btnAction = findViewById(R.id.tv_right_text);
        btnRefresh = findViewById(R.id.btn_refresh);
        tvEmpty = findViewById(R.id.tv_empty);
        callListview = findViewById(R.id.call_listview);
        ImageChangeUtil.changeBackIcon(this, btnBack);
    }

    @Override
    public void initData() {
        // Passed to the presenter unchecked; a missing extra gives null.
        String requestId = getIntent().getStringExtra("data_info");

        // 适配器要在 presenter 之前建好，presenter 的回调会用到它
        adapter = new AppointmentCallAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        callListview.setLayoutManager(manager);
        callListview.setAdapter(adapter);

        // The activity serves as both the context and the view the presenter calls back into.
        presenter = new AppointmentCallPresenter(this, this);
        // Binding the ID is what starts the first request and the timed refresh.
        presenter.bindData(requestId);
    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(this);
        btnAction.setOnClickListener(this);
        btnRefresh.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_right_text:
                // The right-hand title text opens the call reminder setting.
                presenter.clickAction();
                break;
            case R.id.btn_refresh:
                presenter.clickRefresh();
                break;
        }
    }

    /**
     * 每次请求返回都会调用：刷新候检队列；没有候检信息时显示空提示
     */
    @Override
    public void setData(GetExamWaitRespInfo info) {
        // BaseQuickAdapter replaces a null list with an empty one, so the getData call below is
        // safe when info or its items are null.
        adapter.setNewData(info == null ? null : info.items);
        // Checked after the replace, so the empty hint follows each refresh, including a queue
        // that drops to zero.
        tvEmpty.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public ImageView getRefreshView() {
        // Handed out so the presenter can animate the icon while a refresh runs.
        return btnRefresh;
    }

    @Override
    public AppointmentCallAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 停止定时刷新和刷新动画
        presenter.onDestory();
    }
}

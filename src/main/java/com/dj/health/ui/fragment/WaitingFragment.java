/*
 * Shows a doctor's call queue, in either waiting mode or called mode as chosen by the data_type
 * extra. initData sets up the list and its adapter, then creates the presenter and gives it the
 * room info and the mode. The presenter pushes the status, the current patient name and the counts
 * through the setters, and fills the list through getAdapter. Tapping a child view inside a row
 * asks the presenter to call that row's patient.
 */
package com.dj.health.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dj.health.R;
import com.dj.health.adapter.WaitAdapter;
import com.dj.health.bean.CallInfo;
import com.dj.health.bean.response.GetRoomInfoRespInfo;
import com.dj.health.operation.inf.doctor.IWaitFgContract;
import com.dj.health.operation.presenter.doctor.WaitFgPresenter;
import com.dj.health.constants.Constants;
import com.ha.cjy.common.ui.base.BaseFragment;

import java.util.List;

public class WaitingFragment extends BaseFragment implements View.OnClickListener, IWaitFgContract.IView{

    private TextView tvWaitStatus,tvCurrentName,tvCalledCount,tvWaitCount,btnCall,btnCallNext;

    private LinearLayout layoutTop,layoutBottom;

    private IWaitFgContract.IPresenter presenter;

    private GetRoomInfoRespInfo info;

    /**
     * The data_type value, compared against Constants.WAITING to choose which count is shown.
     */
    private int isWait;

    private WaitAdapter adapter;

    private RecyclerView waitListview;

    public static WaitingFragment newInstance(Bundle bundle){
        WaitingFragment instance = new WaitingFragment();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void initView() {
        tvWaitStatus = (TextView) findViewById(R.id.tv_wait_status);
        tvCurrentName = (TextView) findViewById(R.id.tv_current_name);
        tvCalledCount = (TextView) findViewById(R.id.tv_called_count);
        tvWaitCount = (TextView) findViewById(R.id.tv_wait_count);
        btnCall  = (TextView) findViewById(R.id.btn_call);
        btnCallNext = (TextView) findViewById(R.id.btn_call_next);

        layoutTop = (LinearLayout) findViewById(R.id.layout_top);
        layoutBottom = (LinearLayout) findViewById(R.id.layout_bottom);
        waitListview = (RecyclerView) findViewById(R.id.wait_listview);

    }

    @Override
    public void initListener() {
        btnCall.setOnClickListener(this);
        btnCallNext.setOnClickListener(this);
    }

    @java.lang.Override
    public void initData() {
        Intent intent = getActivity().getIntent();
        info = intent.getParcelableExtra("data_room_info");
        // The default is the current isWait, so a value stored by getBundleData survives when the
        // intent has no extra; with neither source it stays 0.
        isWait = intent.getIntExtra("data_type",isWait);
        // 103: waiting list, otherwise the called list
        if(isWait == Constants.WAITING){
            tvWaitCount.setVisibility(View.VISIBLE);
            tvCalledCount.setVisibility(View.GONE);
        }else{
            tvWaitCount.setVisibility(View.GONE);
            tvCalledCount.setVisibility(View.VISIBLE);
        }

        adapter = new WaitAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false);
        waitListview.setLayoutManager(manager);
        waitListview.setAdapter(adapter);


        // position indexes the adapter's current data, so the item matches the row that was
        // tapped.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                List<CallInfo> infos = adapter.getData();
                CallInfo item = infos.get(position);
                presenter.clickCall(item.patientInfo);
            }
        });

        // The adapter is built before the presenter so that getAdapter never hands back null.
        // initData makes no requestData call; refreshData issues one.
        presenter = new WaitFgPresenter(getContext(),this);
        presenter.subscribe();
        presenter.bindData(info);
        presenter.bindIsWait(isWait);
    }

    public void refreshData() {
        presenter.requestData();
    }

    /**
     * Runs independently of initData, which later replaces info with the intent extra.
     */
    @Override
    public void getBundleData(Bundle bundle) {
        if(bundle != null){
            info = bundle.getParcelable("data_room_info");
            isWait = bundle.getInt("data_type");
        }
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fg_wait_call;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public void onClickLoadFailed() {

    }

    @Override
    public void onClickLoadEmpty() {

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public WaitAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setStatus(String status){
        tvWaitStatus.setText(status);
    }

    @Override
    public void setCurrentName(String currentName) {
        tvCurrentName.setText(currentName);
    }

    @Override
    public void setWaitCount(String waitCount) {
        // The count is formatted into a string resource placeholder rather than set as plain text;
        // setCalleCount works the same way.
        tvWaitCount.setText(getString(R.string.txt_wait_patient_count,waitCount));
    }

    @Override
    public void setDoctorInfo(String doctorId, String doctorName) {

    }

    @Override
    public void setCalleCount(String calledCount) {
        tvCalledCount.setText(getString(R.string.txt_called_count,calledCount));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the subscribe call made in initData.
        presenter.unsubscribe();
    }
}

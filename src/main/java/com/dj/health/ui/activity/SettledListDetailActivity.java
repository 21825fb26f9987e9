/*
 * Shows one payment record. The record and the patient arrive as Parcelable extras, their fields
 * are written into labelled text rows, and a presenter built with this activity as its view
 * receives both objects. The view methods for dates, patient and the record list are empty or
 * return null here, so the only list the presenter can reach is the item adapter from
 * getProjectAdapter. The presenter is subscribed in initData and unsubscribed in onDestroy.
 */
package com.dj.health.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.adapter.SettledListAdapter;
import com.dj.health.adapter.SettledProjectListAdapter;
import com.dj.health.bean.PatientInfo;
import com.dj.health.bean.SettleInfo;
import com.dj.health.operation.inf.ISettledContract;
import com.dj.health.operation.presenter.SettledListPresenter;
import com.ha.cjy.common.ui.base.BaseActivity;

/**
 * 缴费记录详情
 */
public class SettledListDetailActivity extends BaseActivity implements View.OnClickListener,ISettledContract.IView{

    private TextView btnBack;
    private TextView tvTitle;
    private TextView tvNumber;     //流水编号
    private TextView tvName;       //名字
    private TextView tvCard;    //卡号
    private TextView tvDept;    //科室
    private TextView tvDate;    //日期
    private TextView tvFee;        //总额
    /**
     * Despite its name, this row shows the medicine pickup window text taken from take_med_info.
     */
    private TextView tvPayType;    //取药窗口
    private TextView tvGiveMedicalType;   //取药方式
    private TextView tvAddress;     //配送地址

    private RecyclerView recyclerView;
    /**
     * Item list of the record, created in initView and handed to the presenter through
     * getProjectAdapter.
     */
    private SettledProjectListAdapter adapter;

    private ISettledContract.IPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settled_list_detail);
    }

    @Override
    public void initData() {
        // Both extras must be present and initView must already have bound the text views, because
        // setData reads fields of both objects and writes to those views with no null checks.
        Intent intent = getIntent();
        SettleInfo info = (SettleInfo) intent.getParcelableExtra("data_info");
        PatientInfo patientInfo = (PatientInfo) intent.getParcelableExtra("data_patient_id");
        setData(patientInfo,info);

        // The presenter is subscribed first, then given the same two objects that setData has just
        // displayed.
        presenter = new SettledListPresenter(this,this);
        presenter.subscribe();
        presenter.setSettleInfo(patientInfo,info);
    }

    @Override
    public void initView() {
        btnBack = (TextView)findViewById(R.id.btn_back);
        tvTitle = (TextView)findViewById(R.id.tv_title);
        tvTitle.setText("缴费记录详情");
        tvNumber = (TextView)findViewById(R.id.tv_number);
        tvName = (TextView)findViewById(R.id.tv_name);
        tvCard = (TextView)findViewById(R.id.tv_cardnumber);
        tvDept = (TextView)findViewById(R.id.tv_dept);
        tvDate = (TextView)findViewById(R.id.tv_date);
        tvFee = (TextView)findViewById(R.id.tv_fee);
        tvPayType = (TextView)findViewById(R.id.tv_pay_type);
        tvGiveMedicalType = (TextView)findViewById(R.id.tv_get_medical_type);
        tvAddress = (TextView)findViewById(R.id.tv_address);
        recyclerView = (RecyclerView)findViewById(R.id.recycler_view);

        // Vertical and not reversed, so items read top to bottom in adapter order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this
                ,LinearLayoutManager.VERTICAL
                ,false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new SettledProjectListAdapter();
        // The adapter is bound to the RecyclerView first, and only then given R.layout.view_empty
        // as its empty view.
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(R.layout.view_empty);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // Only the back button gets this listener in initListener, so this is the only case, and
        // it closes the screen.
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
        }
    }

    /**
     * Every row fills the same txt_settled_format string with a label and a value, then parses it
     * with Html.fromHtml, so markup in that resource can style the label apart from the value. For
     * example, the label "总额：" together with info.amount produces the total row.
     */
    private void setData(PatientInfo patientInfo, SettleInfo info){
        tvNumber.setText(Html.fromHtml(getString(R.string.txt_settled_format,"流水编号：",info.charge_flow)));
        tvName.setText(Html.fromHtml(getString(R.string.txt_settled_format,"姓名：",patientInfo.name)));
        tvCard.setText(Html.fromHtml(getString(R.string.txt_settled_format,"卡号：",patientInfo.cardNo)));
        tvDept.setText(Html.fromHtml(getString(R.string.txt_settled_format,"科室：",info.perform_dept)));
        tvDate.setText(Html.fromHtml(getString(R.string.txt_settled_format,"日期：",info.charge_time)));
        tvPayType.setText(Html.fromHtml(getString(R.string.txt_settled_format,"取药窗口：",info.take_med_info)));
        tvFee.setText(Html.fromHtml(getString(R.string.txt_settled_format,"总额：",info.amount)));
        tvGiveMedicalType.setText(Html.fromHtml(getString(R.string.txt_settled_format,"取药方式：",info.take_med_way)));
        tvAddress.setText(Html.fromHtml(getString(R.string.txt_settled_format,"配送地址：",info.fullAddress)));
    }

    /**
     * This screen has no record list, so the presenter gets null here; along with the empty
     * setters below, getProjectAdapter is the only view method that carries data.
     */
    @Override
    public SettledListAdapter getAdapter() {
        return null;
    }

    @Override
    public SettledProjectListAdapter getProjectAdapter() {
        return adapter;
    }

    @Override
    public void setPatient(String cardNumber) {

    }

    @Override
    public void setDate(String date) {
    }

    @Override
    public View getDropDownView() {
        return null;
    }

    @Override
    public void refreshDateUI(boolean flag) {
    }

    @Override
    protected void onDestroy() {
        // Pairs with subscribe in initData and runs before the base class tears the activity down.
        presenter.unsubscribe();
        super.onDestroy();
    }
}

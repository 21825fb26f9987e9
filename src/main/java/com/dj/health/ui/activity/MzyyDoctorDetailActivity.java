/*
 * Shows one doctor's outpatient appointment page for a patient passed in through the intent.
 * initView finds the views first, because initData hands layoutContainer to
 * MzyyDoctorDetailPresenter and fills in the patient name. The presenter is subscribed before
 * bindData receives the patient. The presenter calls back into the public setDoctorText. onDestroy
 * unsubscribes the presenter that initData created.
 */
package com.dj.health.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.bean.PatientInfo;
import com.dj.health.bean.mzyy.MzyyShiftInfo;
import com.dj.health.operation.presenter.MzyyDoctorDetailPresenter;
import com.dj.health.tools.ImageChangeUtil;
import com.dj.health.utils.StringUtil;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.base.BaseActivity;

/**
 * 门诊预约-医生详情：显示医生、科室和排班。
 * MzyyDoctorDetailPresenter 请求排班，调 setDoctorText 填文字，并把每个排班一行加到 layout_container；
 * 点一行的“预约”进入确认页 MzyyConfirmActivity。
 */
public class MzyyDoctorDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView btnBack;
    private TextView tvTitle;
    private TextView tvDoctor;
    private TextView tvDept;
    private TextView tvPatient;
    private TextView tvEmpty;
    private LinearLayout layoutContainer;
    private MzyyDoctorDetailPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mzyy_doctor_detail);
    }

    @Override
    public void initView() {
        btnBack = findViewById(R.id.btn_back);
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("医生详情");
        tvDoctor = findViewById(R.id.tv_name);
        tvDept = findViewById(R.id.tv_dept_name);
        tvPatient = findViewById(R.id.tv_patient);
        tvEmpty = findViewById(R.id.tv_empty);
        layoutContainer = findViewById(R.id.layout_container);
        ImageChangeUtil.changeBackIcon(this, btnBack);
    }

    @Override
    public void initData() {
        // 就诊人由上一页选好传入，预约时提交它的 id
        PatientInfo patientInfo = getIntent().getParcelableExtra("data_info");
        // A missing extra leaves the patient line with its layout text. The null patient is still
        // passed on to bindData below.
        if (patientInfo != null) {
            tvPatient.setText(patientInfo.name);
        }
        // presenter 把排班行加到 layoutContainer，所以 initView 要先找到它
        presenter = new MzyyDoctorDetailPresenter(this, layoutContainer);
        // Calls run in this order: subscribe, then bindData. onDestroy pairs subscribe with
        // unsubscribe.
        presenter.subscribe();
        presenter.bindData(patientInfo);
    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    /**
     * 医生姓名（带职称）和科室；没有排班时显示空提示
     */
    public void setDoctorText(MzyyShiftInfo info) {
        // A null info leaves the doctor text, department text and empty hint as they were.
        if (info == null) {
            return;
        }
        // The title is added after one space only when present. For example, name A with jobTitle
        // B shows "A B", and with an empty jobTitle shows just "A".
        if (StringUtil.isEmpty(info.jobTitle)) {
            tvDoctor.setText(info.name);
        } else {
            tvDoctor.setText(info.name + " " + info.jobTitle);
        }
        tvDept.setText(info.deptName);
        // The hint follows the schedule list on every call. It is shown when
        // Util.isCollectionEmpty says the list is empty, and hidden otherwise.
        tvEmpty.setVisibility(Util.isCollectionEmpty(info.shiftList) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the subscription that initData started.
        presenter.unsubscribe();
    }
}

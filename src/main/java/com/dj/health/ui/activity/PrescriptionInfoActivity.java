package com.dj.health.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.bean.PatientInfo;
import com.dj.health.bean.ReservationInfo;
import com.dj.health.bean.response.GetEmrDetailRespInfo;
import com.dj.health.bean.response.GetPrescriptionDetailRespInfo;
import com.dj.health.operation.inf.IEmrContract;
import com.dj.health.operation.presenter.EmrPresenter;
import com.dj.health.utils.StringUtil;
import com.ha.cjy.common.ui.base.BaseActivity;

/**
 * 处方单：一次预约（问诊）开出的处方，显示就诊人、就诊信息、诊断和药品
 */
public class PrescriptionInfoActivity extends BaseActivity implements View.OnClickListener, IEmrContract.IView {

    private TextView btnBack;
    private TextView tvTitle;
    private TextView tvUserName;
    private TextView tvSex;
    private TextView tvAge;
    private TextView tvCardno;
    private TextView tvDeptName;
    private TextView tvDoctorName;
    private TextView tvClinicDate;
    private TextView tvDiagnosis;
    private TextView tvDrug;
    private TextView tvEmpty;

    private IEmrContract.IPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prescription_info);
    }

    @Override
    public void initView() {
        btnBack = (TextView) findViewById(R.id.btn_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        tvAge = (TextView) findViewById(R.id.tv_age);
        tvCardno = (TextView) findViewById(R.id.tv_cardnumber);
        tvDeptName = (TextView) findViewById(R.id.tv_dept_name);
        tvDoctorName = (TextView) findViewById(R.id.tv_doctor_name);
        tvClinicDate = (TextView) findViewById(R.id.tv_clinic_date);
        tvDiagnosis = (TextView) findViewById(R.id.tv_diagnosis);
        tvDrug = (TextView) findViewById(R.id.tv_drug);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        tvTitle.setText("处方单");
    }

    @Override
    public void initData() {
        ReservationInfo reservationInfo = getIntent().getParcelableExtra("data_reservation");
        setReservation(reservationInfo);
        presenter = new EmrPresenter(this, this);
        presenter.subscribe();
        presenter.bindData(reservationInfo);
        presenter.requestPrescription();
        // 就诊人、诊断和药品医嘱取自这次预约的电子病历
        presenter.requestEmr();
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

    private void setReservation(ReservationInfo info) {
        if (info == null) return;
        tvDeptName.setText(showText(info.getDeptName()));
        tvDoctorName.setText(showText(info.doctorName));
        tvClinicDate.setText(showText(info.clinicDate));
    }

    /**
     * 处方详情返回：没有处方时显示“暂无处方”
     */
    @Override
    public void setResultData(GetPrescriptionDetailRespInfo info) {
        tvEmpty.setVisibility(info == null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPatient(PatientInfo patient) {
        if (patient == null) return;
        tvUserName.setText(showText(patient.name));
        tvSex.setText(showText(patient.sex));
        tvAge.setText(showText(patient.age));
        tvCardno.setText(showText(patient.getCardNo()));
    }

    @Override
    public void setRecord(GetEmrDetailRespInfo.RecordBean record) {
        if (record == null || StringUtil.isEmpty(record.checkResult)) {
            tvDiagnosis.setText("暂无");
            return;
        }
        tvDiagnosis.setText(Html.fromHtml(record.checkResult.replace("\n", "<br>")));
    }

    @Override
    public void setDrug(String drug) {
        tvDrug.setText(showText(drug));
    }

    /**
     * 处方单只列药品，检查、检验和备注在电子病历里看
     */
    @Override
    public void setRemark(String remark) {
    }

    @Override
    public void setCheck(String check) {
    }

    @Override
    public void setTest(String test) {
    }

    private String showText(String text) {
        return StringUtil.isEmpty(text) ? "暂无" : text;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.unsubscribe();
    }
}

/*
 * Shows the medical record of one appointment. Department, doctor and date come straight from the
 * "data_reservation" extra; patient, diagnosis, checks, tests, drugs and remark arrive through
 * EmrPresenter's setter callbacks. initData subscribes the presenter, binds the appointment and
 * then calls request. Subclasses swap in their own layout and title through getEmrLayoutId and
 * getEmrTitle, and may override initData or request. Every text field goes through showText, so
 * missing values read "暂无".
 */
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
 * 电子病历：一次预约（问诊）的病历，含就诊人、诊断、检查、检验、药品医嘱和备注。
 * 处方单（PrescriptionInfoActivity）和门诊病历（EmrRecordActivity）同此界面，换用自己的布局和标题
 */
public class EmrInfoActivity extends BaseActivity implements View.OnClickListener, IEmrContract.IView {

    private TextView btnBack;
    protected TextView tvTitle;
    private TextView tvUserName;
    private TextView tvSex;
    private TextView tvAge;
    private TextView tvCardno;
    private TextView tvDeptName;
    private TextView tvDoctorName;
    private TextView tvClinicDate;
    private TextView tvDiagnosis;
    private TextView tvCheck;
    private TextView tvTest;
    private TextView tvDrug;
    private TextView tvRemark;

    /**
     * Protected so subclasses can install their own presenter; onDestroy unsubscribes whichever
     * one is stored here.
     */
    protected IEmrContract.IPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A subclass layout must contain every ID that initView looks up, or the findViewById
        // casts return null views.
        setContentView(getEmrLayoutId());
    }

    protected int getEmrLayoutId() {
        return R.layout.activity_emr_info;
    }

    protected String getEmrTitle() {
        return "电子病历";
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
        tvCheck = (TextView) findViewById(R.id.tv_check);
        tvTest = (TextView) findViewById(R.id.tv_test);
        tvDrug = (TextView) findViewById(R.id.tv_drug);
        tvRemark = (TextView) findViewById(R.id.tv_remark);
        // Uses the overridable title, so subclasses need not touch initView for it.
        tvTitle.setText(getEmrTitle());
    }

    @Override
    public void initData() {
        ReservationInfo reservationInfo = getIntent().getParcelableExtra("data_reservation");
        // Fills the visit fields before any request, straight from the extra.
        setReservation(reservationInfo);
        presenter = new EmrPresenter(this, this);
        // Subscribe comes before bindData and request, so callbacks from the request have a live
        // subscription.
        presenter.subscribe();
        presenter.bindData(reservationInfo);
        // Kept separate so a subclass can change or skip the request step.
        request();
    }

    /**
     * 没有预约时presenter只关掉加载框，界面不变
     */
    protected void request() {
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

    /**
     * 就诊信息取自上级界面带入的预约
     */
    private void setReservation(ReservationInfo info) {
        // With no appointment the visit fields keep their layout text.
        if (info == null) return;
        tvDeptName.setText(showText(info.getDeptName()));
        tvDoctorName.setText(showText(info.doctorName));
        tvClinicDate.setText(showText(info.clinicDate));
    }

    @Override
    public void setPatient(PatientInfo patient) {
        if (patient == null) return;
        tvUserName.setText(showText(patient.name));
        tvSex.setText(showText(patient.sex));
        tvAge.setText(showText(patient.age));
        tvCardno.setText(showText(patient.getCardNo()));
    }

    /**
     * 诊断文字里有缩进用的 &nbsp; 和换行符，按html显示
     */
    @Override
    public void setRecord(GetEmrDetailRespInfo.RecordBean record) {
        if (record == null || StringUtil.isEmpty(record.checkResult)) {
            tvDiagnosis.setText("暂无");
            return;
        }
        // Example: "咳嗽\n&nbsp;&nbsp;发热" becomes "咳嗽<br>&nbsp;&nbsp;发热" and shows as two lines, the
        // second indented.
        tvDiagnosis.setText(Html.fromHtml(record.checkResult.replace("\n", "<br>")));
    }

    @Override
    public void setRemark(String remark) {
        tvRemark.setText(showText(remark));
    }

    @Override
    public void setCheck(String check) {
        tvCheck.setText(showText(check));
    }

    @Override
    public void setTest(String test) {
        tvTest.setText(showText(test));
    }

    @Override
    public void setDrug(String drug) {
        tvDrug.setText(showText(drug));
    }

    /**
     * 处方在处方单界面查看，本界面不请求处方
     */
    @Override
    public void setResultData(GetPrescriptionDetailRespInfo info) {
    }

    protected String showText(String text) {
        // Empty or null text both become "暂无".
        return StringUtil.isEmpty(text) ? "暂无" : text;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Presenter is set in initData, so unsubscribe assumes initData ran.
        presenter.unsubscribe();
    }
}

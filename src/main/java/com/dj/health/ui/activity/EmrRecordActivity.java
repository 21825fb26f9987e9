package com.dj.health.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.bean.PatientInfo;
import com.dj.health.bean.response.GetEmrDetailRespInfo;
import com.dj.health.bean.response.GetPrescriptionDetailRespInfo;
import com.dj.health.operation.inf.IEmrContract;
import com.dj.health.operation.presenter.doctor.EmrRecordPresenter;
import com.dj.health.utils.StringUtil;
import com.ha.cjy.common.ui.base.BaseActivity;

/**
 * 门诊病历：从病历列表按就诊流水号打开的一次就诊的电子病历
 */
public class EmrRecordActivity extends BaseActivity implements View.OnClickListener, IEmrContract.IView {

    private TextView btnBack;
    private TextView tvTitle;
    private TextView tvRecordNo;
    private TextView tvUserName;
    private TextView tvSex;
    private TextView tvAge;
    private TextView tvCardno;
    private TextView tvDiagnosis;
    private TextView tvCheck;
    private TextView tvTest;
    private TextView tvDrug;
    private TextView tvRemark;

    private IEmrContract.IPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emr_record);
    }

    @Override
    public void initView() {
        btnBack = (TextView) findViewById(R.id.btn_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvRecordNo = (TextView) findViewById(R.id.tv_record_no);
        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        tvAge = (TextView) findViewById(R.id.tv_age);
        tvCardno = (TextView) findViewById(R.id.tv_cardnumber);
        tvDiagnosis = (TextView) findViewById(R.id.tv_diagnosis);
        tvCheck = (TextView) findViewById(R.id.tv_check);
        tvTest = (TextView) findViewById(R.id.tv_test);
        tvDrug = (TextView) findViewById(R.id.tv_drug);
        tvRemark = (TextView) findViewById(R.id.tv_remark);
        tvTitle.setText("门诊病历");
    }

    @Override
    public void initData() {
        // 就诊流水号
        String recordNo = getIntent().getStringExtra("data_info");
        tvRecordNo.setText(showText(recordNo));
        presenter = new EmrRecordPresenter(this, this);
        presenter.subscribe();
        // 绑定流水号即开始请求
        presenter.bindData(recordNo);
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
     * 按流水号查的病历没有处方请求
     */
    @Override
    public void setResultData(GetPrescriptionDetailRespInfo info) {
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

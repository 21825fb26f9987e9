/*
 * Form where six medical record fields are entered, acting as the view for WriteMedicalPresenter.
 * initData reads the GetRoomInfoRespInfo passed under "data_room_info", creates the presenter and
 * binds that info to it. The presenter fills fields through the setters and reads them through the
 * getters. Back and submit clicks are handed to the presenter, which is only created in initData,
 * so clicks depend on initData having run.
 */
package com.dj.health.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.bean.response.GetRoomInfoRespInfo;
import com.dj.health.operation.inf.doctor.IWriteMedicalContract;
import com.dj.health.operation.presenter.doctor.WriteMedicalPresenter;
import com.ha.cjy.common.ui.base.BaseActivity;

/**
 * @description 填写病历
 */
public class WriteMedicalActivity extends BaseActivity implements View.OnClickListener, IWriteMedicalContract.IView {

    private TextView btnBack;
    private TextView btnSubmit;
    private EditText etWriteSubject;// 主题
    private EditText etWritePastIllness;// 既往病史
    private EditText etWriteCurrentIllness;// 现病史
    private EditText etWriteResult;// 诊断结果
    private EditText etWriteAdvise;// 就医建议
    private EditText etWriteBody;// 体检
    private GetRoomInfoRespInfo info;
    private IWriteMedicalContract.IPresenter presenter;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_medical);
    }

    @Override public void initData() {
        // Null if the intent carries no such extra; it is passed to bindData unchanged.
        info = getIntent().getParcelableExtra("data_room_info");
        // The activity is passed twice, as the context and as the IView the presenter calls back.
        presenter = new WriteMedicalPresenter(this, this);
        presenter.bindData(info);
    }

    @Override public void initView() {
        btnBack = (TextView) findViewById(R.id.btn_back);
        btnSubmit = (TextView) findViewById(R.id.btn_submit);
        etWriteSubject = (EditText) findViewById(R.id.et_write_subject);
        etWritePastIllness = (EditText) findViewById(R.id.et_write_past_illness);
        etWriteCurrentIllness = (EditText) findViewById(R.id.et_write_current_illness);
        etWriteResult = (EditText) findViewById(R.id.et_write_result);
        etWriteAdvise = (EditText) findViewById(R.id.et_write_advise);
        etWriteBody = (EditText) findViewById(R.id.et_body_check);
    }

    @Override public void initListener() {
        btnBack.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    /**
     * Clicks are dispatched by view id; any other id is ignored.
     */
    @Override public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            presenter.clickBack();
        } else if (id == R.id.btn_submit) {
            presenter.clickSubmit();
        }
    }

    // 主题
    @Override public String getSubject() {
        // Each getter returns the field's current text; an untouched field yields "", not null.
        return etWriteSubject.getText().toString();
    }

    // 既往病史
    @Override public String getPastIllness() {
        return etWritePastIllness.getText().toString();
    }

    // 现病史
    @Override public String getCurrentIllness() {
        return etWriteCurrentIllness.getText().toString();
    }

    // 诊断结果
    @Override public String getResult() {
        return etWriteResult.getText().toString();
    }

    // 就医建议
    @Override public String getAdvise() {
        return etWriteAdvise.getText().toString();
    }

    // 体检
    @Override public String getBodyCheck() {
        return etWriteBody.getText().toString();
    }

    // 主题
    @Override public void setSubject(String data) {
        // Each setter replaces the whole field text, discarding anything already typed.
        etWriteSubject.setText(data);
    }

    // 既往病史
    @Override public void setPastIllness(String data) {
        etWritePastIllness.setText(data);
    }

    // 现病史
    @Override public void setCurrentIllness(String data) {
        etWriteCurrentIllness.setText(data);
    }

    // 诊断
    @Override public void setResult(String data) {
        etWriteResult.setText(data);
    }

    // 就医建议
    @Override public void setAdvise(String data) {
        etWriteAdvise.setText(data);
    }

    // 体检
    @Override public void setBodyCheck(String data) {
        etWriteBody.setText(data);
    }
}

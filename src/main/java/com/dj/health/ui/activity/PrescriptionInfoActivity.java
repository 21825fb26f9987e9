/*
 * Shows a prescription by reusing EmrInfoActivity with its own layout and title. request starts
 * both the prescription and the record lookups. setResultData only toggles the empty hint. The
 * remark, check and test hooks are empty, so those sections never receive text.
 */
package com.dj.health.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.bean.response.GetPrescriptionDetailRespInfo;

/**
 * 处方单：一次预约（问诊）开出的处方，显示就诊人、就诊信息、诊断和药品
 */
public class PrescriptionInfoActivity extends EmrInfoActivity {

    private TextView tvEmpty;

    @Override
    protected int getEmrLayoutId() {
        return R.layout.activity_prescription_info;
    }

    @Override
    protected String getEmrTitle() {
        return "处方单";
    }

    @Override
    public void initView() {
        super.initView();
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
    }

    /**
     * 就诊人、诊断和药品医嘱取自这次预约的电子病历
     */
    @Override
    protected void request() {
        // Both requests start together. The prescription reply arrives through setResultData.
        presenter.requestPrescription();
        presenter.requestEmr();
    }

    /**
     * 处方详情返回：没有处方时显示“暂无处方”
     */
    @Override
    public void setResultData(GetPrescriptionDetailRespInfo info) {
        tvEmpty.setVisibility(info == null ? View.VISIBLE : View.GONE);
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
}

/*
 * Shows the sign-in details of an exam appointment read from the launching Intent, with no
 * presenter. initData stores the parcelable in a field, and setData fills the header, barcode,
 * queue number, queue hint, preparation text and exam items from it. onClick reuses the stored
 * object and passes its requestId to IntentUtil.startExamAppointmentCall when the sign info button
 * is pressed. setData writes only to views found in initView, so initView must have run first.
 */
package com.dj.health.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.bean.ExamAppointsInfo;
import com.dj.health.tools.BarCodeUtil;
import com.dj.health.tools.IntentUtil;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.base.BaseActivity;

import java.util.List;

public class AppointmentSignActivity extends BaseActivity implements View.OnClickListener {
    private ImageView btnBack;
    private ImageView btnAction;
    private TextView tvTitle;
    private TextView tvHosiptalName;
    private TextView tvPatientName;
    private ImageView ivBarcode;
    private TextView tvDoctorName;
    private TextView tvDept;
    private TextView tvTime;
    private TextView tvQueneNumber;
    private TextView tvQueneHint;
    private TextView tvTips;
    private LinearLayout layoutCheckContent;
    private TextView tvCheckDesc;
    private TextView tvCheckResult;
    private TextView btnSeeSignInfo;
    private ExamAppointsInfo info;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_sign);
    }

    @Override
    public void initData() {
        // Kept in a field because the click handler reads requestId from it later; a missing extra
        // gives null, and setData then leaves the views untouched.
        info = getIntent().getParcelableExtra("data_info");
        setData(info);
    }

    @Override
    public void initView() {
        btnBack = (ImageView) findViewById(R.id.btn_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.txt_appointment_check_reservation_title));
        btnAction = (ImageView) findViewById(R.id.btn_action);
        btnAction.setVisibility(View.GONE);
        tvHosiptalName = (TextView) findViewById(R.id.tv_hosiptal_name);
        tvPatientName = (TextView) findViewById(R.id.tv_patient_name);
        ivBarcode = (ImageView) findViewById(R.id.iv_barcode);
        tvDoctorName = (TextView) findViewById(R.id.tv_doctor_name);
        tvDept = (TextView) findViewById(R.id.tv_dept_name);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvQueneNumber = (TextView) findViewById(R.id.tv_quene_number);
        tvQueneHint = (TextView) findViewById(R.id.tv_quene_hint);
        tvTips = (TextView) findViewById(R.id.tv_tips);
        btnSeeSignInfo = (TextView) findViewById(R.id.btn_see_sign_info);
        layoutCheckContent = (LinearLayout) findViewById(R.id.layout_check_content);
        tvCheckDesc = (TextView) findViewById(R.id.tv_check_desc);
        tvCheckResult = (TextView) findViewById(R.id.tv_check_result);
    }

    private void setSecondTitle(String name) {
        // The queue name fills the txt_appointment_sign_title resource, which becomes the second
        // argument of txt_big_title next to the hospital name; the result is rendered as HTML.
        tvHosiptalName.setText(Html.fromHtml(getString(R.string.txt_big_title, Util.getHosptialName(this), getString(R.string.txt_appointment_sign_title, name))));
    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(this);
        btnSeeSignInfo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_see_sign_info:
                // Passes only the request id onward; the other appointment fields are not
                // forwarded.
                IntentUtil.startExamAppointmentCall(this, info.requestId);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void setData(ExamAppointsInfo info) {
        if (info == null) {
            return;
        }
        tvPatientName.setText(Html.fromHtml(info.name + "&nbsp;&nbsp;&nbsp;" + info.sex + "&nbsp;&nbsp;&nbsp;"
                + info.age));
        String text = info.requestId;
        // Same barcode as on the report screen: requestId fills both of the first two arguments,
        // with the fixed arguments 250 and 100.
        Bitmap bitmap = BarCodeUtil.createBarcode(text, text, 250, 100, true);
        ivBarcode.setImageBitmap(bitmap);
        // Set without Html.fromHtml, so unlike the neighbouring labels this text is not parsed as
        // HTML.
        tvDoctorName.setText(getString(R.string.txt_appointment_doctor, info.reqDoctorName));
        tvDept.setText(info.reqDeptName);
        tvTime.setText(info.reqTime);
        setCheckData(info);
        // Called after the header fields so the second title shows this appointment's queue name;
        // a null queueName is formatted as the text "null".
        setSecondTitle(info.queueName);
        tvQueneNumber.setText(Html.fromHtml(getString(R.string.txt_exam_quene_number, info.examNo)));
        // The hint argument is built by plain concatenation. With scheduleDate "D", scheduleScope
        // "S" and queueNo 12 it becomes "DS第12位", the Chinese ordinal for twelfth place; a null
        // part is joined as "null".
        tvQueneHint.setText(Html.fromHtml(getString(R.string.txt_exam_quene_hint,
                info.scheduleDate + info.scheduleScope + "第" + info.queueNo + "位")));
        // The preparation instructions come from getExamReady and are rendered as HTML.
        tvTips.setText(Html.fromHtml(info.getExamReady()));
    }

    /**
     * Rebuilds the rows the same way as the report screen: existing rows are removed, then one
     * inflated row per exam item shows its name and body part. A null or empty examItems leaves
     * the section empty.
     */
    public void setCheckData(ExamAppointsInfo info) {
        tvCheckResult.setText(info.clinicDiag);
        tvCheckDesc.setText(info.reqDesc);
        if (layoutCheckContent.getChildCount() != 0) {
            layoutCheckContent.removeAllViews();
        }
        List<ExamAppointsInfo.ExamItemsBean> list = info.examItems;
        if (!Util.isCollectionEmpty(list)) {
            int len = list.size();
            for (int i = 0; i < len; i++) {
                ExamAppointsInfo.ExamItemsBean item = list.get(i);
                View view = LayoutInflater.from(this).inflate(R.layout.view_appointment_check_item, null);
                TextView tvCheckProject = (TextView) view.findViewById(R.id.tv_check_project);
                TextView tvCheckSection = (TextView) view.findViewById(R.id.tv_check_section);
                tvCheckProject.setText(item.getName());
                tvCheckSection.setText(item.getBodyPart());
                layoutCheckContent.addView(view);
            }
        }
    }
}

/*
 * Shows one exam appointment passed in through the launching Intent: initData reads the
 * parcelable, and setData fills the header, barcode, doctor, schedule, exam items and notices from
 * it. The same object is then handed to AppointmentReportPresenter. setData and setCheckData write
 * only to views found in initView, so initView has to run before them. The bottom sign bar starts
 * hidden and appears only when the appointment allows signing, and its button forwards clicks to
 * the presenter's clickSign. setData is also the contract's view method, so the presenter can
 * repaint the whole screen with new data.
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
import com.dj.health.operation.inf.IAppointmentReportContract;
import com.dj.health.operation.presenter.AppointmentReportPresenter;
import com.dj.health.tools.BarCodeUtil;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.base.BaseActivity;

import java.util.List;

public class AppointmentReportActivity extends BaseActivity implements View.OnClickListener, IAppointmentReportContract.IView {
    private LinearLayout layoutBottom;
    private TextView btnSeeSignInfo;
    private ImageView btnBack;
    private ImageView btnAction;
    private TextView tvTitle;
    private TextView tvHosiptalName;
    private TextView tvPatientName;
    private ImageView ivBarcode;
    private TextView tvDoctorName;
    private TextView tvDept;
    private TextView tvTime;
    private TextView tvCheckDate;
    private TextView tvCheckTime;
    private TextView tvCheckAddress;
    private TextView tvTips;
    private LinearLayout layoutCheckContent;
    private TextView tvCheckDesc;
    private TextView tvCheckResult;
    private IAppointmentReportContract.IPresenter presenter;
    private ExamAppointsInfo info;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_report);
    }

    @Override
    public void initData() {
        // The extra may be absent, which gives null; setData then returns without touching the
        // views, while the presenter still receives the null through bindData.
        info = getIntent().getParcelableExtra("data_info");
        setData(info);
        // The presenter is built after the first render, so the initial display comes straight
        // from the Intent data; it must exist before the sign button is clicked, because onClick
        // calls it directly.
        presenter = new AppointmentReportPresenter(this, this);
        presenter.bindData(info);
    }

    @Override
    public void initView() {
        btnBack = (ImageView) findViewById(R.id.btn_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.txt_appointment_check_reservation_title));
        btnAction = (ImageView) findViewById(R.id.btn_action);
        btnAction.setVisibility(View.GONE);
        tvHosiptalName = (TextView) findViewById(R.id.tv_hosiptal_name);
        setSecondTitle();
        tvPatientName = (TextView) findViewById(R.id.tv_patient_name);
        ivBarcode = (ImageView) findViewById(R.id.iv_barcode);
        tvDoctorName = (TextView) findViewById(R.id.tv_doctor_name);
        tvDept = (TextView) findViewById(R.id.tv_dept_name);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvCheckDate = (TextView) findViewById(R.id.tv_reservation_date);
        tvCheckTime = (TextView) findViewById(R.id.tv_sign_time);
        tvCheckAddress = (TextView) findViewById(R.id.tv_check_address);
        tvTips = (TextView) findViewById(R.id.tv_tips);
        btnSeeSignInfo = (TextView) findViewById(R.id.btn_see_sign_info);
        layoutCheckContent = (LinearLayout) findViewById(R.id.layout_check_content);
        tvCheckDesc = (TextView) findViewById(R.id.tv_check_desc);
        tvCheckResult = (TextView) findViewById(R.id.tv_check_result);
        layoutBottom = (LinearLayout) findViewById(R.id.layout_bottom);
        // Hidden by default; setData turns it on only when canSign is "1".
        layoutBottom.setVisibility(View.GONE);
    }

    private void setSecondTitle() {
        // Formats the hospital name and the page title into the txt_big_title resource and renders
        // the result as HTML, so markup in that resource takes effect.
        tvHosiptalName.setText(Html.fromHtml(getString(R.string.txt_big_title, Util.getHosptialName(this), getString(R.string.txt_appointment_check_reservation_title))));
    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(this);
        btnSeeSignInfo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back and sign buttons are registered in initListener; any other id falls
        // through with no action.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_see_sign_info:
                presenter.clickSign();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setData(ExamAppointsInfo info) {
        if (info == null) {
            return;
        }
        // HTML is used so the three &nbsp; runs keep their width between name, sex and age. A null
        // field is concatenated as the text "null".
        tvPatientName.setText(Html.fromHtml(info.name + "&nbsp;&nbsp;&nbsp;" + info.sex + "&nbsp;&nbsp;&nbsp;"
                + info.age));
        String text = info.requestId;
        // The barcode is generated from requestId, passed as both of the first two arguments
        // together with the fixed arguments 250 and 100; the bitmap replaces any image from an
        // earlier call.
        Bitmap bitmap = BarCodeUtil.createBarcode(text, text, 250, 100, true);
        ivBarcode.setImageBitmap(bitmap);
        tvDoctorName.setText(Html.fromHtml(getString(R.string.txt_appointment_doctor, info.getReqDoctorName())));
        tvDept.setText(info.reqDeptName);
        tvTime.setText(info.reqTime);
        setCheckData(info);
        tvCheckDate.setText(Html.fromHtml(getString(R.string.txt_appointment_check_date, info.getScheduleDate())));
        tvCheckTime.setText(Html.fromHtml(getString(R.string.txt_appointment_check_sign_time, info.getScheduleScope())));
        tvCheckAddress.setText(Html.fromHtml(getString(R.string.txt_appointment_check_address, info.getExamPlace())));
        List<String> notices = info.notices;
        // Each notice is followed by a newline, so ["A", "B"] becomes "A\nB\n"; a null or empty
        // list yields an empty string, which clears the tips text. The result is parsed as HTML,
        // so tags inside notices are rendered.
        StringBuffer sb = new StringBuffer();
        if (!Util.isCollectionEmpty(notices)) {
            int limit = notices.size();
            for (int i = 0; i < limit; i++) {
                sb.append(notices.get(i));
                sb.append("\n");
            }
        }
        tvTips.setText(Html.fromHtml(sb.toString()));
        // Calling equals on the literal means a null canSign does not throw; null and any value
        // other than "1" hide the bar.
        if("1".equals(info.canSign)) {
            layoutBottom.setVisibility(View.VISIBLE);
        } else {
            layoutBottom.setVisibility(View.GONE);
        }
        // Only "2" and "1" change the button label; any other examState leaves the text the button
        // already has from the layout or an earlier call.
        if("2".equals(info.examState)) {
            btnSeeSignInfo.setText(getString(R.string.txt_see_sign_info));
        } else if("1".equals(info.examState)) {
            btnSeeSignInfo.setText(getString(R.string.txt_go_to_signin));
        }
    }

    /**
     * Clears rows left by any earlier call first, so repeated setData calls do not stack
     * duplicates. It then inflates one row per exam item without a parent and appends it; a null
     * or empty examItems leaves the section empty.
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

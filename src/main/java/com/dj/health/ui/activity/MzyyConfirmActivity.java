/*
 * Confirms a clinic appointment. It fills in the doctor, patient, date and fee from three intent
 * extras, lays out the time slots in a three-column grid, and submits the chosen slot. In
 * initData, MzyyDoctorDetailPresenter is given the patient and the doctor and shift pair. It fills
 * the grid through setAdapterData and receives each tapped slot through setSelectTimeInfo before
 * submit. timeButtons holds every slot button currently shown, so one tap can repaint them all and
 * leave exactly one selected.
 */
package com.dj.health.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.bean.PatientInfo;
import com.dj.health.bean.mzyy.MzyyShiftInfo;
import com.dj.health.bean.mzyy.MzyyTimeInfo;
import com.dj.health.operation.presenter.MzyyDoctorDetailPresenter;
import com.dj.health.tools.ImageChangeUtil;
import com.dj.health.utils.StringUtil;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 门诊预约-确认预约：显示医生、就诊人、排班和挂号费，选一个分时时间后提交。
 * MzyyDoctorDetailPresenter 请求分时时间（回调 setAdapterData），提交走 HttpUtil.submitMzyy，成功后关闭本页。
 */
public class MzyyConfirmActivity extends BaseActivity implements View.OnClickListener {
    /** 每行显示的时间个数 */
    private static final int TIME_COLUMNS = 3;
    private TextView btnBack;
    private TextView tvTitle;
    private TextView tvDoctor;
    private TextView tvDept;
    private TextView tvPatient;
    private TextView tvDate;
    private TextView tvFee;
    private LinearLayout layoutTime;
    private Button btnSubmit;
    private MzyyDoctorDetailPresenter presenter;
    /**
     * The list is cleared together with the grid in setAdapterData, so buttons from an earlier
     * list are never repainted or selected.
     */
    private List<Button> timeButtons = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mzyy_confirm);
    }

    @Override
    public void initView() {
        btnBack = findViewById(R.id.btn_back);
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("确认预约");
        tvDoctor = findViewById(R.id.tv_name);
        tvDept = findViewById(R.id.tv_dept_name);
        tvPatient = findViewById(R.id.tv_patient);
        tvDate = findViewById(R.id.tv_date);
        tvFee = findViewById(R.id.tv_fee);
        layoutTime = findViewById(R.id.layout_time);
        btnSubmit = findViewById(R.id.btn_submit);
        ImageChangeUtil.changeBackIcon(this, btnBack);
    }

    @Override
    public void initData() {
        // Any of the three extras may be missing; setInfoText skips whichever one is null.
        MzyyShiftInfo doctorInfo = getIntent().getParcelableExtra("data_doctor_info");
        PatientInfo patientInfo = getIntent().getParcelableExtra("data_info");
        MzyyShiftInfo.ShiftListBean shiftInfo = getIntent().getParcelableExtra("data_select_date");
        setInfoText(doctorInfo, patientInfo, shiftInfo);

        // 本页没有排班容器，presenter 只请求分时时间和提交
        presenter = new MzyyDoctorDetailPresenter(this, null);
        presenter.subscribe();
        presenter.setPatientInfo(patientInfo);
        // The patient is set before bindData, so it is already present when the presenter starts
        // with the doctor and shift.
        presenter.bindData(doctorInfo, shiftInfo);
    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_submit:
                // 没选时间时 presenter 只提示，不提交
                presenter.submit();
                break;
        }
    }

    private void setInfoText(MzyyShiftInfo doctorInfo, PatientInfo patientInfo, MzyyShiftInfo.ShiftListBean shiftInfo) {
        if (doctorInfo != null) {
            if (StringUtil.isEmpty(doctorInfo.jobTitle)) {
                tvDoctor.setText(doctorInfo.name);
            } else {
                // The name and title are joined with a space; with an empty title only the name is
                // shown.
                tvDoctor.setText(doctorInfo.name + " " + doctorInfo.jobTitle);
            }
            tvDept.setText(doctorInfo.deptName);
        }
        if (patientInfo != null) {
            tvPatient.setText(patientInfo.name);
        }
        if (shiftInfo != null) {
            tvDate.setText(shiftInfo.shiftDate + " " + shiftInfo.weekDay + " " + shiftInfo.amPm);
            // The fee string resource is filled with the theme colour string and the fee, then
            // parsed as HTML so the colour markup takes effect.
            tvFee.setText(Html.fromHtml(getString(R.string.txt_mzyy_fee,
                    ImageChangeUtil.getMainColorStr(this), shiftInfo.fee)));
        }
    }

    /**
     * 显示分时时间：isEnabled 为 "1" 的可选，其余显示为已约满；点中的时间交给 presenter
     */
    public void setAdapterData(List<MzyyTimeInfo> list) {
        // The old grid is cleared before the empty check, so an empty or null list leaves no stale
        // slots on screen.
        layoutTime.removeAllViews();
        timeButtons.clear();
        if (Util.isCollectionEmpty(list)) {
            return;
        }
        LinearLayout row = null;
        for (int i = 0; i < list.size(); i++) {
            // A new row starts at indexes 0, 3, 6 and so on. Index 0 always starts one, so row is
            // never null when it is used below.
            if (i % TIME_COLUMNS == 0) {
                row = new LinearLayout(this);
                row.setOrientation(LinearLayout.HORIZONTAL);
                layoutTime.addView(row, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            row.addView(createTimeButton(list.get(i)), createCellParams());
        }
        // 最后一行补空位，让每个时间宽度一致
        int rest = list.size() % TIME_COLUMNS;
        if (rest != 0) {
            for (int i = rest; i < TIME_COLUMNS; i++) {
                row.addView(new View(this), createCellParams());
            }
        }
    }

    /**
     * 每个时间等宽，四周留 4dp 间隔
     */
    private LinearLayout.LayoutParams createCellParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        // Converts 4dp to pixels; at a density of 2.0 the margin is 8 pixels.
        int margin = (int) (4 * getResources().getDisplayMetrics().density);
        params.setMargins(margin, margin, margin, margin);
        return params;
    }

    private Button createTimeButton(final MzyyTimeInfo info) {
        final Button btnTime = new Button(this);
        // Any value other than "1", including null, makes the slot disabled.
        boolean enabled = "1".equals(info.isEnabled);
        // A full slot keeps its time and shows the full label on a second line.
        btnTime.setText(enabled ? info.timeStr : info.timeStr + "\n" + getString(R.string.txt_full_member));
        btnTime.setEnabled(enabled);
        btnTime.setTextSize(14);
        // Every button starts unselected; its colours depend on the enabled state set just above.
        refreshTimeButton(btnTime, false);
        btnTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All shown buttons are repainted so that only the tapped one is selected.
                // Disabled buttons receive no clicks, so a full slot can never become selected.
                for (Button button : timeButtons) {
                    refreshTimeButton(button, button == btnTime);
                }
                // The presenter keeps the chosen slot, and submit later sends it.
                presenter.setSelectTimeInfo(info);
            }
        });
        timeButtons.add(btnTime);
        return btnTime;
    }

    /**
     * 选中的时间用主题色底白字，其余白底；不可选的灰字
     */
    private void refreshTimeButton(Button button, boolean selected) {
        button.setSelected(selected);
        if (selected) {
            button.setBackgroundColor(getResources().getColor(R.color.main_color));
            button.setTextColor(getResources().getColor(R.color.white));
        } else {
            button.setBackgroundColor(getResources().getColor(R.color.white));
            // Unselected buttons get dark text when bookable and grey text when full.
            button.setTextColor(getResources().getColor(button.isEnabled() ? R.color.color_black_33 : R.color.color_gray));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This releases the presenter's subscriptions; the presenter is created in initData.
        presenter.unsubscribe();
    }
}

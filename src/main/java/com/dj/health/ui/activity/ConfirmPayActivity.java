/*
 * Shows a reservation's doctor, department, time, fee and patient details before payment, and lets
 * the user pick a payment channel and pay. A ReservationDetailPresenter is built from the
 * reservation passed in the launching intent and fills the screen through the
 * IReservationDetailContract.IView callbacks implemented here. Payment choices travel to the
 * presenter as one of three codes, "WX_APP", "ALI_APP" or "BAL", and setSelectPay marks the button
 * that matches a code. Which payment buttons appear depends on Util.isJyfy and the build flavor
 * name, and initData picks a default code that matches the buttons left visible.
 */
package com.dj.health.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.bean.PatientInfo;
import com.dj.health.bean.PersonalHistoryInfo;
import com.dj.health.bean.ReservationInfo;
import com.dj.health.bean.ShiftTypeInfo;
import com.dj.health.bean.response.MedicalRecordInfo;
import com.dj.health.operation.inf.IReservationDetailContract;
import com.dj.health.operation.presenter.ReservationDetailPresenter;
import com.dj.health.tools.ImageChangeUtil;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ConfirmPayActivity extends BaseActivity implements View.OnClickListener, IReservationDetailContract.IView
{

    private TextView btnBack;
    private TextView tvDoctorName;
    private TextView tvDeptName;
    private TextView tvTime;
    private TextView tvSubmitTime;
    private TextView tvFee;
    private TextView tvUserName;
    private TextView tvIdnoType;
    private TextView tvIdno;
    private TextView tvCardno;
    private TextView tvDesc;
    private LinearLayout layoutPersonalHistory;

    /**
     * The three payment buttons are TextViews whose left drawable is the channel icon and whose
     * right drawable marks the current selection.
     */
    private TextView btnPayWx;
    private TextView btnPayZfb;
    private TextView btnPayMoney;
    private Button btnPay;

    /**
     * Created in initData; onClick and onDestroy both use it, so they rely on initData having run
     * first.
     */
    private IReservationDetailContract.IPresenter presenter;

    private View bgView;

    /**
     * These rows are shown only for video shift types, as decided in setReservationInfo.
     */
    private LinearLayout layoutTime;
    private LinearLayout layoutSubmitTime;

    /**
     * Only the layout is set here; the view fields are assigned in initView and stay null until it
     * runs.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_pay);
    }

    /**
     * The presenter is subscribed before bindData receives the reservation read from the
     * "data_reservation" extra, and a default payment type is chosen right after.
     */
    @Override
    public void initData()
    {
        Intent intent = getIntent();
        ReservationInfo reservationInfo = intent.getParcelableExtra("data_reservation");
        presenter = new ReservationDetailPresenter(this, this);
        presenter.subscribe();
        presenter.bindData(reservationInfo);

        // The default follows the buttons initView leaves visible: balance when isJyfy is true,
        // otherwise the ALI_APP channel.
        if (Util.isJyfy(this))
        {
            presenter.clickPayType("BAL");
        }
        else
        {
            presenter.clickPayType("ALI_APP");
        }
    }

    @Override
    public void initView()
    {
        btnBack = (TextView) findViewById(R.id.btn_back);
        tvDoctorName = (TextView) findViewById(R.id.tv_see_doctor);
        tvDeptName = (TextView) findViewById(R.id.tv_dept_name);
        tvTime = (TextView) findViewById(R.id.tv_see_time);
        tvSubmitTime = (TextView) findViewById(R.id.tv_submit_time);
        tvFee = (TextView) findViewById(R.id.tv_total_fee);
        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        tvIdnoType = (TextView) findViewById(R.id.tv_idno_type);
        tvIdno = (TextView) findViewById(R.id.tv_idno);
        tvCardno = (TextView) findViewById(R.id.tv_cardnumber);
        tvDesc = (TextView) findViewById(R.id.tv_illness_result);

        layoutPersonalHistory = (LinearLayout) findViewById(R.id.layout_personal_illness_history);

        btnPayWx = (TextView) findViewById(R.id.btn_pay_wx);
        btnPayZfb = (TextView) findViewById(R.id.btn_pay_zfb);
        btnPayMoney = (TextView) findViewById(R.id.btn_pay_money);
        btnPay = (Button) findViewById(R.id.btn_pay);

        bgView = findViewById(R.id.view_bg);

        layoutTime = (LinearLayout) findViewById(R.id.layout_time);
        layoutSubmitTime = (LinearLayout) findViewById(R.id.layout_submit_time);

        // Restyles the background view through ImageChangeUtil.changeOvalBg.
        ImageChangeUtil.changeOvalBg(this, bgView);

        // When isJyfy is true, only the balance button is visible; otherwise the balance button is
        // hidden and the other two keep their layout visibility.
        if (Util.isJyfy(this))
        {
            btnPayMoney.setVisibility(View.VISIBLE);
            btnPayWx.setVisibility(View.GONE);
            btnPayZfb.setVisibility(View.GONE);
        }
        else
        {
            btnPayMoney.setVisibility(View.GONE);
        }

        // Applied after the branch above, so any flavor whose name contains "hxyy" also loses the
        // WX_APP button.
        if (Util.getFlavorName(this).contains("hxyy"))
            btnPayWx.setVisibility(View.GONE);
    }

    @Override
    public void initListener()
    {
        btnBack.setOnClickListener(this);
        btnPay.setOnClickListener(this);
        btnPayWx.setOnClickListener(this);
        btnPayZfb.setOnClickListener(this);
        btnPayMoney.setOnClickListener(this);
    }

    /**
     * The three payment buttons only change the selected code in the presenter; nothing is paid
     * until btn_pay calls clickPay. Click ids not listed here are ignored.
     */
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_pay_wx:
                presenter.clickPayType("WX_APP");
                break;
            case R.id.btn_pay_zfb:
                presenter.clickPayType("ALI_APP");
                break;
            case R.id.btn_pay_money:
                presenter.clickPayType("BAL");
                break;
            case R.id.btn_pay:
                presenter.clickPay();
                break;
        }
    }

    /**
     * If idType is null, the ID type label keeps the text it already had.
     */
    @Override
    public void setPatientInfo(PatientInfo patientInfo)
    {
        tvUserName.setText(patientInfo.name);
        if (patientInfo.idType != null)
            tvIdnoType.setText(patientInfo.idType.name + "：");
        tvIdno.setText(patientInfo.idNo);
        tvCardno.setText(patientInfo.cardNo);

        tvDesc.setText(patientInfo.description);

        createPersonalHistoryView(patientInfo);
    }

    /**
     * Rebuilds one row per entry of the personal_history string array. Row i gets label texts[i]
     * and, when present, data[i]. The data order (past, obstetrical, allergy, genetic, personal)
     * must therefore match the array order. removeAllViews runs first so repeated calls do not
     * stack duplicate rows.
     */
    private void createPersonalHistoryView(PatientInfo info)
    {
        if (info == null)
            return;
        layoutPersonalHistory.removeAllViews();
        int[] texts = Util.getStringConfig(this, R.array.personal_history);
        int count = texts.length;

        List<String> data = new ArrayList<>();
        if (info.mrDetail != null)
        {
            PersonalHistoryInfo personalHistoryInfo = info.mrDetail;
            data.add(personalHistoryInfo.getPastHistory());
            data.add(personalHistoryInfo.getObstericalHistory());
            data.add(personalHistoryInfo.getAllergyHistory());
            data.add(personalHistoryInfo.getGeneticHistory());
            data.add(personalHistoryInfo.getPersonalHistory());
        }

        // For example, with six labels and a non-null mrDetail, rows 0 to 4 get content and row 5
        // gets none, because i = 5 is greater than data.size() - 1 = 4. When mrDetail is null,
        // every row shows only its label.
        for (int i = 0; i < count; i++)
        {
            View view = LayoutInflater.from(this).inflate(R.layout.view_personal_history, null);

            TextView tvText = (TextView) view.findViewById(R.id.tv_tag);
            TextView tvContent = (TextView) view.findViewById(R.id.tv_my_illness_history);

            tvText.setText(getString(texts[i]) + "：");

            if (!Util.isCollectionEmpty(data))
                if (i <= data.size() - 1)
                    tvContent.setText(data.get(i));

            layoutPersonalHistory.addView(view);
        }
    }

    @Override
    public void setMedicalRecord(MedicalRecordInfo medicalRecordInfo)
    {

    }

    /**
     * The department and the doctor name with job title are set even when shiftType is null. In
     * that case the method returns early and leaves the time rows and the fee text untouched.
     */
    @Override
    public void setReservationInfo(ReservationInfo reservationInfo)
    {
        tvDeptName.setText(reservationInfo.deptName);

        tvDoctorName.setText((reservationInfo.doctorName + " " + reservationInfo.doctorJobTitle));

        ShiftTypeInfo shiftType = reservationInfo.shiftType;
        if (shiftType == null)
            return;

        // Only the "video" imType shows the clinic time and submit time rows; every other type
        // hides both.
        if ("video".equals(shiftType.imType))
        {
            layoutTime.setVisibility(View.VISIBLE);
            layoutSubmitTime.setVisibility(View.VISIBLE);
            // The clinic time is clinicDate, weekDay, amPm and queueNo joined with single spaces.
            tvTime.setText(reservationInfo.clinicDate + " " + reservationInfo.weekDay
                           + " " + reservationInfo.amPm + " " + reservationInfo.queueNo);

            tvSubmitTime.setText(reservationInfo.createTime);
        }
        else
        {
            layoutTime.setVisibility(View.GONE);
            layoutSubmitTime.setVisibility(View.GONE);
        }

        // The fee line is the shift name followed by txt_price_time, formatted with realPrice
        // passed through Util.getPercentString2Point and with duration joined directly to
        // durationUnit. For example, duration 15 and unit "min" give "15min".
        tvFee.setText(reservationInfo.shiftType.name + " " +
                      getString(R.string.txt_price_time, Util.getPercentString2Point(reservationInfo.shiftType.realPrice),
                                (reservationInfo.shiftType.duration + reservationInfo.shiftType.durationUnit)));

    }

    /**
     * payType must be non-null because equals is called on it. Each button keeps its own channel
     * icon on the left. The selected one gets the check drawable on the right, and the other two
     * have their right drawable cleared. An unrecognized code leaves all three unchanged.
     */
    @Override
    public void setSelectPay(String payType)
    {
        Drawable selectDrawable = ImageChangeUtil.getCheckDrawable(this);
        Drawable noSelectDrawableZFB = getResources().getDrawable(R.drawable.icon_pay_zfb);
        Drawable noSelectDrawableWX = getResources().getDrawable(R.drawable.icon_pay_wx);
        Drawable noSelectDrawableYue = getResources().getDrawable(R.drawable.icon_recharge);

        if (payType.equals("ALI_APP"))
        {
            btnPayZfb.setCompoundDrawablesWithIntrinsicBounds(noSelectDrawableZFB, null, selectDrawable, null);
            btnPayWx.setCompoundDrawablesWithIntrinsicBounds(noSelectDrawableWX, null, null, null);
            btnPayMoney.setCompoundDrawablesWithIntrinsicBounds(noSelectDrawableYue, null, null, null);
        }
        else if (payType.equals("WX_APP"))
        {
            btnPayWx.setCompoundDrawablesWithIntrinsicBounds(noSelectDrawableWX, null, selectDrawable, null);
            btnPayZfb.setCompoundDrawablesWithIntrinsicBounds(noSelectDrawableZFB, null, null, null);
            btnPayMoney.setCompoundDrawablesWithIntrinsicBounds(noSelectDrawableYue, null, null, null);
        }
        else if (payType.equals("BAL"))
        {
            btnPayMoney.setCompoundDrawablesWithIntrinsicBounds(noSelectDrawableYue, null, selectDrawable, null);
            btnPayWx.setCompoundDrawablesWithIntrinsicBounds(noSelectDrawableWX, null, null, null);
            btnPayZfb.setCompoundDrawablesWithIntrinsicBounds(noSelectDrawableZFB, null, null, null);
        }
    }

    /**
     * Ends the presenter subscription that was opened by subscribe in initData.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        presenter.unsubscribe();
    }

    /**
     * Gives outside callers access to the balance payment button.
     */
    public TextView getBtnPayMoney()
    {
        return btnPayMoney;
    }

}

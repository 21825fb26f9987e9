/*
 * Shows one reservation passed as the "data_reservation" parcelable extra: initData hands it to a
 * ReservationDetailPresenter, and the view callbacks setPatientInfo, setReservationInfo and
 * setMedicalRecord fill in patient details, personal history rows, doctor, time, fee, advice and
 * record images. Which controls appear depends on the consultation kind (video or image-text), the
 * reservation status, whether it was replied to and its appeal status. The cancel button is shared
 * between cancelling and appealing: showAppeal and showAppeal2 store 1 or 2 as its tag and onClick
 * dispatches on that tag. initView must run before initData, which configures picListview, and
 * initData before initListener, which uses the adapter.
 */
package com.dj.health.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dj.health.R;
import com.dj.health.adapter.ImageViewShowAdapter;
import com.dj.health.bean.PatientInfo;
import com.dj.health.bean.PersonalHistoryInfo;
import com.dj.health.bean.ReservationInfo;
import com.dj.health.bean.response.MedicalRecordInfo;
import com.dj.health.constants.Constants;
import com.dj.health.operation.inf.IReservationDetailContract;
import com.dj.health.operation.presenter.ReservationDetailPresenter;
import com.dj.health.tools.ConstantUtil;
import com.dj.health.tools.ImageChangeUtil;
import com.dj.health.tools.IntentUtil;
import com.dj.health.utils.CLog;
import com.dj.health.utils.StringUtil;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.base.BaseActivity;
import com.ha.cjy.common.ui.widget.list.GridItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约详情
 */
public class ReservationDetailActivity extends BaseActivity implements View.OnClickListener, IReservationDetailContract.IView {

    public static final String PAY_SUCCESS = "pay_success";
    public static final String SHOW_ACTION = "show_action";

    private LinearLayout layoutBottom;
    private View bgView;
    private TextView tvUserName;
    private TextView tvIdnoType;
    private TextView tvIdno;
    private TextView tvCardno;
    private TextView tvDesc;
    private LinearLayout layoutPersonalHistory;
    private Button btnAction;
    private LinearLayout layoutPay;
    private TextView tvPayType;
    private Button btnPay;
    private Button btnCancel;
    private TextView tvDoctorName;
    private TextView tvDeptName;
    private TextView tvTime;
    private TextView tvSubmitTime;
    private TextView tvFee;
    private TextView btnBack;
    private TextView tvSuggestion;

    private ImageViewShowAdapter adapter;

    private IReservationDetailContract.IPresenter presenter;
    private LinearLayout layoutTime;
    private LinearLayout layoutSubmitTime;
    private LinearLayout layoutPic;
    private RecyclerView picListview;
    private LinearLayout layoutDiseases;
    private TextView tvConsultDiseases;
    private boolean isPaySuccess;
    private LinearLayout layoutResult;
    /**
     * Defaults to true, so the bottom action bar shows unless the caller passes false under
     * SHOW_ACTION.
     */
    private boolean showAction = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation_detail);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        ReservationInfo info = (ReservationInfo) intent.getParcelableExtra("data_reservation");
        isPaySuccess = intent.getBooleanExtra(PAY_SUCCESS, false);
        showAction = intent.getBooleanExtra(SHOW_ACTION, true);

        adapter = new ImageViewShowAdapter();
        // Three-column image grid with 10dp transparent gaps on both axes; picListview is found in
        // initView, so that must run before this method.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        GridItemDecoration decoration = new GridItemDecoration.Builder(this)
                .setHorizontalSpan(R.dimen.dp_10)
                .setVerticalSpan(R.dimen.dp_10)
                .setColorResource(R.color.transparent)
                .setShowLastLine(true)
                .build();
        picListview.addItemDecoration(decoration);
        picListview.setHasFixedSize(true);
        //解决滑动冲突
        picListview.setNestedScrollingEnabled(false);
        picListview.setLayoutManager(manager);
        picListview.setAdapter(adapter);

        // The presenter is created and bound last, after the grid and adapter exist, so callbacks
        // it triggers find them ready.
        presenter = new ReservationDetailPresenter(this, this);
        presenter.subscribe();
        presenter.bindData(info);

    }

    @Override
    public void initView() {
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
        tvSuggestion = (TextView) findViewById(R.id.tv_result_suggestion);
        layoutPersonalHistory = (LinearLayout) findViewById(R.id.layout_personal_illness_history);
        btnAction = (Button) findViewById(R.id.btn_action);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        layoutResult = (LinearLayout) findViewById(R.id.layout_result);
        layoutPay = (LinearLayout) findViewById(R.id.rg_pay_type);
        tvPayType = (TextView) findViewById(R.id.tv_pay_type);
        btnPay = (Button) findViewById(R.id.btn_pay);
        bgView = findViewById(R.id.view_bg);
        layoutBottom = (LinearLayout) findViewById(R.id.layout_bottom);
        layoutTime = (LinearLayout) findViewById(R.id.layout_time);
        layoutSubmitTime = (LinearLayout) findViewById(R.id.layout_submit_time);
        layoutPic = (LinearLayout) findViewById(R.id.layout_pic);
        picListview = (RecyclerView) findViewById(R.id.pic_listview);
        layoutDiseases = (LinearLayout) findViewById(R.id.layout_diseases);
        tvConsultDiseases = (TextView) findViewById(R.id.tv_consult_diseases);

        tvPayType.setVisibility(View.INVISIBLE);
        btnPay.setVisibility(View.GONE);
        layoutPay.setVisibility(View.GONE);

        ImageChangeUtil.changeOvalBg(this, bgView);
    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(this);
        btnAction.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        // Tapping an image opens the viewer with the whole image list and the tapped index.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<String> data = adapter.getData();
                IntentUtil.startShowImage(ReservationDetailActivity.this,
                        data, position);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_action:
                presenter.clickAction(btnAction);
                break;
            case R.id.btn_cancel:
                // The tag is the Integer stored by showAppeal or showAppeal2: 1 cancels the
                // reservation, 2 appeals or opens the existing appeal; with no tag yet, a tap does
                // nothing.
                Object tag = v.getTag();
                if (tag != null) {
                    int type = (int) tag;
                    if (type == 1) {
                        presenter.clickCancel();
                    } else if (type == 2) {
                        presenter.clickAppeal();
                    }
                }
                break;
        }
    }

    @Override
    public void setSelectPay(String payType) {

    }

    @Override
    public void setPatientInfo(PatientInfo info) {
        tvUserName.setText(info.name);
        // With a null idType the label keeps its layout text; name, ID number, card number and
        // description are set directly.
        if (info.idType != null) {
            tvIdnoType.setText(info.idType.name + "：");
        }
        tvIdno.setText(info.idNo);
        tvCardno.setText(info.cardNo);
        tvDesc.setText(info.description);
        //设置个人就诊历史
        createPersonalHistoryView(info);
    }

    /**
     * 设置个人就诊历史界面
     */
    private void createPersonalHistoryView(PatientInfo info) {
        if (info == null) {
            return;
        }
        // Clearing first keeps repeated calls from stacking rows; it also drops a refuse-reason
        // row added earlier by addRefuseReasonView.
        layoutPersonalHistory.removeAllViews();
        // One row per entry of the personal_history array; each entry is a string resource id used
        // as the row label.
        int[] configs = Util.getStringConfig(this, R.array.personal_history);
        int length = configs.length;
        List<String> data = new ArrayList<>();
        // The five histories are added in a fixed order (past, obstetrical, allergy, genetic,
        // personal) that must match the label order in personal_history; with no mrDetail the list
        // stays empty and every row shows only its label.
        if (info.mrDetail != null) {
            PersonalHistoryInfo historyInfo = info.mrDetail;
            data.add(historyInfo.getPastHistory());
            data.add(historyInfo.getObstericalHistory());
            data.add(historyInfo.getAllergyHistory());
            data.add(historyInfo.getGeneticHistory());
            data.add(historyInfo.getPersonalHistory());
        }

        for (int i = 0; i < length; i++) {
            int string = configs[i];
            View rootView = LayoutInflater.from(this).inflate(R.layout.view_personal_history, null);
            TextView tvTag = (TextView) rootView.findViewById(R.id.tv_tag);
            TextView tvHistory = (TextView) rootView.findViewById(R.id.tv_my_illness_history);
            tvTag.setText(getString(string) + "：");
            if (!Util.isCollectionEmpty(data)) {
                // Rows beyond the available values get no value set; e.g. a seven-entry label
                // array gives rows 5 and 6 with labels only.
                if (i <= data.size() - 1) {
                    String history = data.get(i);
                    tvHistory.setText(history);
                }
            }
            layoutPersonalHistory.addView(rootView);
        }

    }

    /**
     * 设置预约信息
     */
    @Override
    public void setReservationInfo(ReservationInfo info) {
        // Reset to the gray background on each call so a red background set by showAppeal on an
        // earlier call does not carry over.
        btnCancel.setBackground(getResources().getDrawable(R.drawable.bg_gray_b3_round));
        String consultDiseases = info.consultDiseases;
        // The diseases row is shown only when the text is non-empty.
        if (StringUtil.isEmpty(consultDiseases)) {
            layoutDiseases.setVisibility(View.GONE);
        } else {
            layoutDiseases.setVisibility(View.VISIBLE);
            tvConsultDiseases.setText(consultDiseases);
        }
        tvDeptName.setText(info.deptName);
        tvDoctorName.setText(info.doctorName + " " + info.getDoctorJobTitle());
        // Parts joined with single spaces, e.g. queue number 12 ends the text as "<date> <amPm>
        // 12".
        tvTime.setText(info.clinicDate + " " + info.amPm + " " + info.queueNo);
        tvSubmitTime.setText(info.createTime);
        if (info.shiftType != null) {
            // Fee text is the shift name followed by the formatted txt_price_time string; duration
            // and durationUnit are joined with no space, e.g. 30 and a unit give "30" directly
            // followed by the unit. With a null shiftType the fee view is left untouched.
            tvFee.setText(info.shiftType.name + " "
                    + getString(R.string.txt_price_time,
                    Util.getPercentString2Point(info.shiftType.realPrice),
                    info.shiftType.duration + info.shiftType.durationUnit));
        }

        // Only imType "video" takes the video layout; a null shiftType or any other type falls
        // back to the image-text layout.
        if (info.shiftType != null && "video".equals(info.shiftType.imType)) {
            setVideoUI(info);
        } else {
            setImgTextUI(info);
        }

        // Applied after the status handling, so a false showAction hides the bottom bar whatever
        // buttons were chosen above.
        if (showAction) {
            layoutBottom.setVisibility(View.VISIBLE);
        } else {
            layoutBottom.setVisibility(View.GONE);
        }
    }

    private void setImgTextUI(ReservationInfo info) {
        // Image-text consultations hide both the visit time and submit time rows.
        layoutTime.setVisibility(View.GONE);
        layoutSubmitTime.setVisibility(View.GONE);
        String status = info.getStatus();

        CLog.e("预约状态", status);

        // Sets btnAction using the image-text rules, unlike setVideoUI which uses
        // ConstantUtil.setStatus.
        ConstantUtil.setImgTextStatus(status, this, btnAction);
        // Active reservations (not seen, not past number, not cancelled) make the button visible
        // and let showAppeal pick cancel or appeal; cancelled ones hide it; seen or past-number
        // ones go to showAppeal2, which sets visibility itself.
        if (!status.equals(Constants.ALREADY_SEE) && !status.equals(Constants.ALREADY_PAST_NUMBER) && !status.equals(Constants.CANCEL)) {
            btnCancel.setVisibility(View.VISIBLE);
            showAppeal(info);
        } else {
            if (info.status.equals(Constants.CANCEL)) {
                btnCancel.setVisibility(View.GONE);
            } else {
                showAppeal2(info);
            }
        }
        // The result section shows only for the ALREADY_SEE status.
        if (status.equals(Constants.ALREADY_SEE)) {
            layoutResult.setVisibility(View.VISIBLE);
        } else {
            layoutResult.setVisibility(View.GONE);
        }
    }

    private void setVideoUI(ReservationInfo info) {
        // Video consultations show the visit time row; the submit time row keeps the visibility
        // the layout gives it.
        layoutTime.setVisibility(View.VISIBLE);
        String status = info.getStatus();
        ConstantUtil.setStatus(status, this, btnAction);
        // Same status branching as setImgTextUI.
        if (!status.equals(Constants.ALREADY_SEE) && !status.equals(Constants.ALREADY_PAST_NUMBER) && !status.equals(Constants.CANCEL)) {

            btnCancel.setVisibility(View.VISIBLE);
            showAppeal(info);
        } else {
            if (info.status.equals(Constants.CANCEL)) {
                btnCancel.setVisibility(View.GONE);
            } else {
                showAppeal2(info);
            }
        }
        if (status.equals(Constants.ALREADY_SEE)) {
            layoutResult.setVisibility(View.VISIBLE);
        } else {
            layoutResult.setVisibility(View.GONE);
        }
    }

    /**
     * Used for seen or past-number reservations: the button shows only as an appeal button, when
     * the reservation was replied to and Util.isJyfy is false; otherwise it is hidden.
     */
    private void showAppeal2(ReservationInfo info) {
        if (info.isReplied) {
            if (Util.isJyfy(this)) {
                btnCancel.setVisibility(View.GONE);
            } else {
                btnCancel.setVisibility(View.VISIBLE);
                btnCancel.setTag(2);
                // appealStatus -1 offers a new appeal, 0 to 2 offer to view it; any other value
                // leaves the earlier text.
                switch (info.appealStatus) {
                    case -1:
                        btnCancel.setText(getString(R.string.txt_appeal));
                        break;
                    case 0:
                    case 1:
                    case 2:
                        btnCancel.setText(getString(R.string.txt_find_appeal));
                        break;
                }
            }
        } else {
            // Hidden, but still tagged 1 with the cancel label.
            btnCancel.setVisibility(View.GONE);
            btnCancel.setTag(1);
            btnCancel.setText(getString(R.string.txt_cancel_reservation));
        }
    }

    /**
     * Used for active reservations whose button the caller already made visible; the only
     * visibility change here is hiding it when replied and Util.isJyfy is true.
     */
    private void showAppeal(ReservationInfo info) {
        if (info.isReplied) {
            if (Util.isJyfy(this)) {
                btnCancel.setVisibility(View.GONE);
            } else {
                btnCancel.setTag(2);
                // appealStatus -1 offers a new appeal; 0, 1 and 2 turn the button red and offer to
                // view the appeal; any other value leaves text and the gray background as they
                // were.
                switch (info.appealStatus) {
                    case -1:
                        btnCancel.setText(getString(R.string.txt_appeal));
                        break;
                    case 0:
                    case 1:
                    case 2:
                        btnCancel.setBackground(getResources().getDrawable(R.drawable.btn_red_bg));
                        btnCancel.setText(getString(R.string.txt_find_appeal));
                        break;
                }
            }
        } else {
            // Not replied yet, so the button cancels the reservation (tag 1).
            btnCancel.setTag(1);
            btnCancel.setText(getString(R.string.txt_cancel_reservation));
        }
    }

    @Override
    public void setMedicalRecord(MedicalRecordInfo recordInfo) {
        // A null record is ignored; empty advice leaves any earlier advice text in place.
        if (recordInfo == null) {
            return;
        }
        if (!StringUtil.isEmpty(recordInfo.advice)) {
            tvSuggestion.setText(recordInfo.advice);
        }
        List<String> imgList = recordInfo.medicalRecordUrls;
        showPic(imgList);
    }

    /**
     * Appends a refuse-reason row after the history rows and hides the bottom bar; a later
     * setPatientInfo clears the row, and a later setReservationInfo with showAction true shows the
     * bar again.
     */
    public void addRefuseReasonView(String reason) {
        View rootView = LayoutInflater.from(this).inflate(R.layout.view_personal_history, null);
        TextView tvTag = (TextView) rootView.findViewById(R.id.tv_tag);
        TextView tvHistory = (TextView) rootView.findViewById(R.id.tv_my_illness_history);
        tvTag.setText(getString(R.string.txt_refuse_reason_tag));
        tvHistory.setText(reason);
        layoutPersonalHistory.addView(rootView);
        //有拒绝原因，不能操作
        layoutBottom.setVisibility(View.GONE);
    }

    private void showPic(List<String> imgList) {
        // Images load only once: if the adapter already holds images, later lists are ignored; an
        // empty list hides the section and leaves the adapter empty, so a later non-empty list
        // still shows.
        if (!Util.isCollectionEmpty(adapter.getData())) {
            return;
        }
        if (Util.isCollectionEmpty(imgList)) {
            layoutPic.setVisibility(View.GONE);
        } else {
            layoutPic.setVisibility(View.VISIBLE);
            adapter.setNewData(imgList);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the presenter subscription started in initData.
        presenter.unsubscribe();
    }
}

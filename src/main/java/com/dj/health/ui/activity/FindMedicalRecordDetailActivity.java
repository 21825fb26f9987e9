/*
 * Shows the detail of one reservation's medical record. The reservation arrives as a Parcelable
 * extra and is handed to a FindMedicalRecordDetailPresenter, which is created and subscribed
 * first. The screen is filled through the IView callbacks setReservationInfo, setPatientInfo and
 * setMedicalRecord. initView must run before initData, because initData configures picListview,
 * which initView looks up; initData must run before initListener, because the image adapter is
 * created in initData. The reservation type and status decide which time rows, action button and
 * refuse button are shown. Attached images appear in a three-column grid that opens an image
 * viewer on tap, and onDestroy unsubscribes the presenter.
 */
package com.dj.health.ui.activity;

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
import com.dj.health.operation.presenter.doctor.FindMedicalRecordDetailPresenter;
import com.dj.health.tools.ConstantUtil;
import com.dj.health.tools.ImageChangeUtil;
import com.dj.health.tools.IntentUtil;
import com.dj.health.utils.StringUtil;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.base.BaseActivity;
import com.ha.cjy.common.ui.widget.list.GridItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class FindMedicalRecordDetailActivity extends BaseActivity implements View.OnClickListener, IReservationDetailContract.IView {

    private TextView tvCardno;
    private TextView tvDesc;
    private TextView tvPayType;
    private LinearLayout layoutDiseases;
    private View bgView;
    private TextView tvConsultDiseases;
    private TextView tvSuggestion;
    private TextView tvUserName;
    private TextView tvDoctorName;
    private TextView tvDeptName;
    private TextView tvTime;
    private TextView tvFee;
    private TextView btnBack;
    private ImageViewShowAdapter adapter;
    private LinearLayout layoutTime;
    private LinearLayout layoutSubmitTime;
    private TextView tvSubmitTime;
    private LinearLayout layoutPic;
    private RecyclerView picListview;
    private LinearLayout layoutPersonalHistory;
    private LinearLayout layoutBottom;
    private Button btnAction;
    private Button btnRefuse;
    private LinearLayout layoutPay;
    /**
     * Created in initData and used for the action and refuse clicks and in onDestroy, so nothing
     * may reach it before initData has run.
     */
    private IReservationDetailContract.IPresenter presenter;
    private TextView tvIdnoType;
    private TextView tvIdno;
    private TextView tvSubject;
    private TextView tvPastIllness;
    private TextView tvCurrentIllness;
    private LinearLayout layoutSubject;
    private LinearLayout layoutPastIllness;
    private LinearLayout layoutCurrentIllness;
    private Button btnPay;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medical_record_detail);
    }

    @Override
    public void initData() {
        // The reservation the caller passed under the key data_reservation; it goes unchanged to
        // the presenter below.
        ReservationInfo info = getIntent().getParcelableExtra("data_reservation");
        adapter = new ImageViewShowAdapter();
        // Three images per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        GridItemDecoration itemDecoration = new GridItemDecoration.Builder(this)
                .setHorizontalSpan(R.dimen.dp_10)
                .setVerticalSpan(R.dimen.dp_10)
                .setColorResource(R.color.transparent)
                .setShowLastLine(true).build();
        picListview.addItemDecoration(itemDecoration);
        picListview.setHasFixedSize(true);
        // With nested scrolling off, the grid does not scroll on its own and moves with the
        // surrounding page.
        picListview.setNestedScrollingEnabled(false);
        picListview.setLayoutManager(gridLayoutManager);
        picListview.setAdapter(adapter);

        // The presenter is subscribed before it receives the reservation, and onDestroy later
        // undoes the subscription.
        presenter = new FindMedicalRecordDetailPresenter(this, this);
        presenter.subscribe();
        presenter.bindData(info);
    }

    @Override
    public void initView() {
        btnBack = (TextView) findViewById(R.id.btn_back);
        tvDoctorName = (TextView) findViewById(R.id.tv_see_doctor);
        tvDeptName = (TextView) findViewById(R.id.tv_dept_name);
        tvTime = (TextView) findViewById(R.id.tv_see_time);
        layoutTime = (LinearLayout) findViewById(R.id.layout_time);
        layoutSubmitTime = (LinearLayout) findViewById(R.id.layout_submit_time);
        tvSubmitTime = (TextView) findViewById(R.id.tv_submit_time);
        tvFee = (TextView) findViewById(R.id.tv_total_fee);
        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        tvIdnoType = (TextView) findViewById(R.id.tv_idno_type);
        tvIdno = (TextView) findViewById(R.id.tv_idno);
        tvCardno = (TextView) findViewById(R.id.tv_cardnumber);
        tvDesc = (TextView) findViewById(R.id.tv_illness_result);
        tvSuggestion = (TextView) findViewById(R.id.tv_result_suggestion);
        tvPastIllness = (TextView) findViewById(R.id.tv_past_illness);
        tvCurrentIllness = (TextView) findViewById(R.id.tv_current_illness);
        tvSubject = (TextView) findViewById(R.id.tv_subject);
        layoutSubject = (LinearLayout) findViewById(R.id.layout_subject);
        layoutPastIllness = (LinearLayout) findViewById(R.id.layout_past_illness);
        layoutCurrentIllness = (LinearLayout) findViewById(R.id.layout_current_illness);
        // The three medical record sections are always shown, even when setMedicalRecord later
        // leaves their text untouched.
        layoutSubject.setVisibility(View.VISIBLE);
        layoutPastIllness.setVisibility(View.VISIBLE);
        layoutCurrentIllness.setVisibility(View.VISIBLE);
        layoutPic = (LinearLayout) findViewById(R.id.layout_pic);
        picListview = (RecyclerView) findViewById(R.id.pic_listview);
        layoutPersonalHistory = (LinearLayout) findViewById(R.id.layout_personal_illness_history);
        layoutBottom = (LinearLayout) findViewById(R.id.layout_bottom);
        btnAction = (Button) findViewById(R.id.btn_action);
        btnRefuse = (Button) findViewById(R.id.btn_refuse);
        layoutPay = (LinearLayout) findViewById(R.id.rg_pay_type);
        layoutPay = (LinearLayout) findViewById(R.id.rg_pay_type);
        tvPayType = (TextView) findViewById(R.id.tv_pay_type);
        btnPay = (Button) findViewById(R.id.btn_pay);
        bgView = findViewById(R.id.view_bg);
        layoutDiseases = (LinearLayout) findViewById(R.id.layout_diseases);
        tvConsultDiseases = (TextView) findViewById(R.id.tv_consult_diseases);
        // Payment controls are not used here: tvPayType keeps its space (INVISIBLE), while the pay
        // button and pay layout take no space (GONE).
        tvPayType.setVisibility(View.INVISIBLE);
        btnPay.setVisibility(View.GONE);
        layoutPay.setVisibility(View.GONE);
        ImageChangeUtil.changeOvalBg(this, bgView);
    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(this);
        btnAction.setOnClickListener(this);
        btnRefuse.setOnClickListener(this);
        // Tapping an image opens the viewer with the adapter's whole URL list and the tapped
        // index.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<String> data = adapter.getData();
                IntentUtil.startShowImage(FindMedicalRecordDetailActivity.this, data, position);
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
                // The presenter receives the button view itself, which ConstantUtil configured for
                // the current status.
                presenter.clickAction(btnAction);
                break;
            case R.id.btn_refuse:
                presenter.clickRefuse();
                break;
        }
    }

    @Override
    public void setPatientInfo(PatientInfo info) {
        tvUserName.setText(info.name);
        // The ID-type label gets a full-width colon; with no idType, the label keeps its layout
        // text.
        if (info.idType!=null){
            tvIdnoType.setText(info.idType.name+"：");
        }
        tvIdno.setText(info.idNo);
        tvCardno.setText(info.cardNo);
        tvDesc.setText(info.description);
        createPersonalHistoryView(info);
        // Without mrDetail, the picture section keeps its layout visibility. A null or empty URL
        // list hides it; otherwise the adapter gets the list.
        if (info.mrDetail != null) {
            List<String> list = info.mrDetail.medicalRecordUrls;
            if (Util.isCollectionEmpty(list)) {
                layoutPic.setVisibility(View.GONE);
            } else {
                layoutPic.setVisibility(View.VISIBLE);
                adapter.setNewData(list);
            }
        }
    }

    /**
     * Rebuilds one row per label id in R.array.personal_history, taking content by index from a
     * fixed five-item list: past, obstetric, allergy, genetic and personal history, so the array
     * order must match. For example, with 6 labels, row 5 gets only its label. If mrDetail is
     * null, the list stays empty and every row shows only its label.
     */
    private void createPersonalHistoryView(PatientInfo info) {
        if (info == null){
            return;
        }
        // Clearing first keeps repeated calls from stacking rows, but it also drops a row added by
        // addRefuseReasonView, so that row must be added afterwards.
        layoutPersonalHistory.removeAllViews();
        // The array holds string resource ids, which getString resolves below.
        int[] strings = Util.getStringConfig(this, R.array.personal_history);
        int count = strings.length;
        List<String> personalHistory = new ArrayList<>();// 个人病史
        if (info.mrDetail != null) {
            PersonalHistoryInfo mrDetail = info.mrDetail;
            personalHistory.add(mrDetail.getPastHistory());
            personalHistory.add(mrDetail.getObstericalHistory());
            personalHistory.add(mrDetail.getAllergyHistory());
            personalHistory.add(mrDetail.getGeneticHistory());
            personalHistory.add(mrDetail.getPersonalHistory());
        }
        for (int i = 0; i < count; i++) {
            View inflate = LayoutInflater.from(this).inflate(R.layout.view_personal_history, null);
            TextView tag = (TextView) inflate.findViewById(R.id.tv_tag);
            TextView content = (TextView) inflate.findViewById(R.id.tv_my_illness_history);
            tag.setText(getString(strings[i]) + "：");
            if (!Util.isCollectionEmpty(personalHistory)) {
                if (i <= personalHistory.size() - 1) {
                    content.setText(personalHistory.get(i));
                }
            }
            layoutPersonalHistory.addView(inflate);
        }

    }

    @Override
    public void setReservationInfo(ReservationInfo info) {
        tvDeptName.setText(info.deptName);
        tvDoctorName.setText(info.doctorName + " " + info.getDoctorJobTitle());
        tvTime.setText(info.clinicDate + " " + info.amPm + " " + info.queueNo);
        tvSubmitTime.setText(info.createTime);
        // Fee line: the shift name, then txt_price_time filled with realPrice formatted by
        // Util.getPercentString2Point and with duration concatenated directly to durationUnit.
        tvFee.setText(info.shiftType.name+" "+getString(R.string.txt_price_time, Util.getPercentString2Point(info.shiftType.realPrice), info.shiftType.duration + info.shiftType.durationUnit));
        String status = info.status;
        // Only an imType of exactly "imgtext" gets the image-text layout; any other value,
        // including null, gets the video layout.
        if ("imgtext".equals(info.imType)) {
            setImgTextUI(info, status);
        } else {
            setVideoUI(info, status);
        }
        String consultDiseases = info.consultDiseases;
        // The diseases row shows only when consultDiseases has text.
        if (StringUtil.isEmpty(consultDiseases)) {
            layoutDiseases.setVisibility(View.GONE);
        } else {
            layoutDiseases.setVisibility(View.VISIBLE);
            tvConsultDiseases.setText(consultDiseases);
        }
    }

    @Override
    public void setSelectPay(String payType) {
    }

    /**
     * Shows the refuse button when canReject is true; the isZsy check runs afterwards, so it
     * overrides canReject.
     */
    private void setRefuseEnable(boolean canReject){
        if (canReject){
            btnRefuse.setVisibility(View.VISIBLE);
        }else {
            btnRefuse.setVisibility(View.GONE);
        }
        if (Util.isZsy(this)){ // this hospital build does not allow rejecting reservations
            btnRefuse.setVisibility(View.GONE);
        }
    }

    /**
     * Image-text consultations hide both time rows. The bottom bar is shown in every case, and
     * only the action button depends on status: it is visible for CALLED, ALREADY_SEE and
     * RUNNING_SEE and hidden otherwise.
     */
    private void setImgTextUI(ReservationInfo info, String status) {
        layoutTime.setVisibility(View.GONE);
        layoutSubmitTime.setVisibility(View.GONE);
        // ConstantUtil configures btnAction for the status before its visibility is decided below.
        ConstantUtil.setDoctorImgTextStatus(status, this, btnAction);
        setRefuseEnable(info.canReject);
        if (status.equals(Constants.CALLED) || status.equals(Constants.ALREADY_SEE) || status.equals(Constants.RUNNING_SEE)) {
            layoutBottom.setVisibility(View.VISIBLE);
            btnAction.setVisibility(View.VISIBLE);
        } else {
            layoutBottom.setVisibility(View.VISIBLE);
            btnAction.setVisibility(View.GONE);
        }
    }

    /**
     * Video consultations show the time row and leave layoutSubmitTime as it is. The action button
     * is visible for the same statuses as image-text plus SIGNINED.
     */
    private void setVideoUI(ReservationInfo info, String status) {
        layoutTime.setVisibility(View.VISIBLE);
        ConstantUtil.setDoctorStatus(status, this, btnAction);
        setRefuseEnable(info.canReject);
        if (status.equals(Constants.CALLED) || status.equals(Constants.SIGNINED) || status.equals(Constants.ALREADY_SEE) || status.equals(Constants.RUNNING_SEE)) {
            layoutBottom.setVisibility(View.VISIBLE);
            btnAction.setVisibility(View.VISIBLE);
        } else {
            layoutBottom.setVisibility(View.VISIBLE);
            btnAction.setVisibility(View.GONE);
        }
    }

    @Override
    public void setMedicalRecord(MedicalRecordInfo info) {
        // Each field overwrites its view only when it is non-empty, so empty fields leave the
        // view's earlier text in place.
        if (!StringUtil.isEmpty(info.advice)) {
            tvSuggestion.setText(info.advice);
        }
        if (!StringUtil.isEmpty(info.subjective)) {
            tvSubject.setText(info.subjective);
        }
        if (!StringUtil.isEmpty(info.pastHistory)) {
            tvPastIllness.setText(info.pastHistory);
        }
        if (!StringUtil.isEmpty(info.currentHistory)) {
            tvCurrentIllness.setText(info.currentHistory);
        }
    }

    /**
     * Appends a refuse reason row built from the history row layout; it survives only if added
     * after the last createPersonalHistoryView call, which clears this container.
     */
    public void addRefuseReasonView(String reason) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.view_personal_history, null);
        TextView tag = (TextView) inflate.findViewById(R.id.tv_tag);
        TextView content = (TextView) inflate.findViewById(R.id.tv_my_illness_history);
        tag.setText(getString(R.string.txt_refuse_reason_tag));
        content.setText(reason);
        layoutPersonalHistory.addView(inflate);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter created in initData, here after the base teardown.
        presenter.unsubscribe();
    }
}

/*
 * Shows one patient's details for the reservation passed in the starting intent: name, avatar, sex
 * and age, ID and card numbers, an illness description, a set of personal-history rows and a
 * three-column grid of medical-record pictures. initView looks up the views, initData builds the
 * picture grid and picks a presenter, and initListener wires the clicks. So initData needs the
 * views from initView, and initListener needs the adapter built in initData. The presenter is
 * subscribed, given the reservation, and then fills the screen through setPatientInfo; onDestroy
 * unsubscribes it.
 */
package com.dj.health.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dj.health.DJHealthApplication;
import com.dj.health.R;
import com.dj.health.adapter.ImageViewShowAdapter;
import com.dj.health.bean.PatientInfo;
import com.dj.health.bean.PersonalHistoryInfo;
import com.dj.health.bean.ReservationInfo;
import com.dj.health.bean.response.MedicalRecordInfo;
import com.dj.health.operation.inf.IReservationDetailContract;
import com.dj.health.operation.presenter.ReservationDetailPresenter;
import com.dj.health.operation.presenter.doctor.FindMedicalRecordDetailPresenter;
import com.dj.health.tools.HelpMangaer;
import com.dj.health.tools.IntentUtil;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.base.BaseActivity;
import com.ha.cjy.common.ui.widget.list.GridItemDecoration;
import com.ha.cjy.common.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class NewPatientInfoActivity extends BaseActivity implements View.OnClickListener, IReservationDetailContract.IView {

    private ImageView btnBack;
    private TextView tvTitle;
    private ImageView btnAction;
    private TextView tvUserName;
    private TextView tvIdno;
    private TextView tvCardno;
    private TextView tvDesc;
    private LinearLayout layoutPersonalHistory;
    private ImageView ivAvatar;
    private TextView tvSex;
    private LinearLayout layoutAllMedical;
    /**
     * Read from the intent in initData; its id is what the full-record click sends.
     */
    private ReservationInfo reservationInfo;
    private IReservationDetailContract.IPresenter presenter;
    private LinearLayout layoutPic;
    private RecyclerView picListview;
    /**
     * Backs the picture grid; it holds the image URLs that a tap hands to the image viewer.
     */
    private ImageViewShowAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_patient_info);
    }

    @Override
    public void initData() {
        // The key "data_reservation" must match what the launching screen puts in; if it is
        // absent, the presenter receives a null reservation.
        reservationInfo = getIntent().getParcelableExtra("data_reservation");

        adapter = new ImageViewShowAdapter();
        // Three columns with 10dp gaps both ways and a transparent divider, also drawn after the
        // last row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        GridItemDecoration itemDecoration = new GridItemDecoration.Builder(this)
                .setHorizontalSpan(R.dimen.dp_10)
                .setVerticalSpan(R.dimen.dp_10)
                .setColorResource(R.color.transparent)
                .setShowLastLine(true)
                .build();
        picListview.addItemDecoration(itemDecoration);
        picListview.setHasFixedSize(true);
        // With nested scrolling off, the grid lets a scrolling parent move it instead of scrolling
        // on its own.
        picListview.setNestedScrollingEnabled(false);
        picListview.setLayoutManager(gridLayoutManager);
        picListview.setAdapter(adapter);


        // The doctor build loads the record with FindMedicalRecordDetailPresenter and shows the
        // full-record entry only when Util.isJyfy is true. Any other build uses
        // ReservationDetailPresenter and always hides that entry.
        if (DJHealthApplication.APP_VERSION_DOCTOR) {
            if (Util.isJyfy(this)) {
                layoutAllMedical.setVisibility(View.VISIBLE);
            } else {
                layoutAllMedical.setVisibility(View.GONE);
            }
            this.presenter = new FindMedicalRecordDetailPresenter(this, this);
        } else {
            layoutAllMedical.setVisibility(View.GONE);
            this.presenter = new ReservationDetailPresenter(this, this);
        }
        // subscribe runs before bindData, so the presenter is set up before it receives the
        // reservation.
        presenter.subscribe();
        presenter.bindData(reservationInfo);
    }

    @Override
    public void initView() {
        btnBack = (ImageView) findViewById(R.id.btn_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.txt_patient_info));
        btnAction = (ImageView) findViewById(R.id.btn_action);
        btnAction.setVisibility(View.GONE);
        tvUserName = (TextView) findViewById(R.id.tv_name);
        tvIdno = (TextView) findViewById(R.id.tv_idno);
        tvCardno = (TextView) findViewById(R.id.tv_card_number);
        tvDesc = (TextView) findViewById(R.id.tv_illness_result);
        layoutPersonalHistory = (LinearLayout) findViewById(R.id.layout_personal_illness_history);
        ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        layoutAllMedical = (LinearLayout) findViewById(R.id.layout_all_medical);
        layoutPic = (LinearLayout) findViewById(R.id.layout_pic);
        picListview = (RecyclerView) findViewById(R.id.pic_listview);
    }


    @Override
    public void initListener() {
        btnBack.setOnClickListener(this);
        layoutAllMedical.setOnClickListener(this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The whole URL list goes to the viewer along with the tapped index, so it opens
                // on the tapped picture and can page through the rest.
                List<String> urls = adapter.getData();
                IntentUtil.startShowImage(NewPatientInfoActivity.this, urls, position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.layout_all_medical:
                // The reservation id is sent as a string, with an empty second argument.
                HelpMangaer.getInstance().requestAllMedicalUrl(this, reservationInfo.id + "", "");
                break;
            default:
                break;
        }
    }

    @Override
    public void setPatientInfo(PatientInfo patientInfo) {
        tvUserName.setText(patientInfo.name);

        GlideUtil.glide(this, ivAvatar, patientInfo.avatar, R.drawable.default_avatar_rect);

        // Html.fromHtml turns the &nbsp; entities into three spaces that don't collapse between
        // sex and age.
        tvSex.setText(Html.fromHtml(patientInfo.sex + "&nbsp;&nbsp;&nbsp;" + patientInfo.age));
        // Each format string takes one argument and goes through Html.fromHtml, so any markup in
        // those resources is rendered rather than shown as text.
        tvIdno.setText(Html.fromHtml(getString(R.string.txt_patient_idno, patientInfo.idNo)));
        tvCardno.setText(Html.fromHtml(getString(R.string.txt_patient_cardno, patientInfo.getCardNo())));
        tvDesc.setText(Html.fromHtml(getString(R.string.txt_patient_description, patientInfo.getDescription())));

        // The history rows are rebuilt on every call to setPatientInfo.
        createPersonalHistoryView(patientInfo);
        // When mrDetail is null, the picture section keeps the visibility set by the layout. When
        // the URL list is null or empty, the section is hidden; otherwise the grid gets the new
        // list.
        if (patientInfo.mrDetail != null) {
            List<String> urls = patientInfo.mrDetail.medicalRecordUrls;
            if (Util.isCollectionEmpty(urls)) {
                layoutPic.setVisibility(View.GONE);
            } else {
                layoutPic.setVisibility(View.VISIBLE);
                adapter.setNewData(urls);
            }
        }

    }

    /**
     * Builds one tag/content row per entry of R.array.personal_history and pairs entry i with the
     * i-th history text from mrDetail.
     */
    private void createPersonalHistoryView(PatientInfo patientInfo) {
        if (patientInfo == null) {
            return;
        }
        // Clearing first stops repeated calls from stacking duplicate rows.
        layoutPersonalHistory.removeAllViews();

        int[] stringConfig = Util.getStringConfig(this, R.array.personal_history);
        int length = stringConfig.length;

        // These five texts are added in a fixed order that must line up with the tags in
        // R.array.personal_history. With no mrDetail, the list stays empty.
        List<String> contents = new ArrayList<>();
        if (patientInfo.mrDetail != null) {
            PersonalHistoryInfo mrDetail = patientInfo.mrDetail;
            contents.add(mrDetail.getPastHistory());
            contents.add(mrDetail.getObstericalHistory());
            contents.add(mrDetail.getAllergyHistory());
            contents.add(mrDetail.getGeneticHistory());
            contents.add(mrDetail.getPersonalHistory());
        }
        // For example, with six tags and five texts, rows 0 to 4 get text and row 5 shows only its
        // tag. With no mrDetail, every row shows only its tag.
        for (int i = 0; i < length; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.view_personal_history, null);
            TextView tvTag = (TextView) view.findViewById(R.id.tv_tag);
            TextView tvContent = (TextView) view.findViewById(R.id.tv_my_illness_history);
            // Each tag gets a full-width colon appended.
            String tag = getString(stringConfig[i]) + "：";
            tvTag.setText(tag);
            tvTag.setTextColor(getResources().getColor(R.color.color_gray_d2));
            tvContent.setTextColor(getResources().getColor(R.color.color_black_0e));
            // setTextSize(float) is in sp, so both texts are 15sp.
            tvTag.setTextSize(15);
            tvContent.setTextSize(15);
            if (Util.isCollectionEmpty(contents) || i > contents.size() - 1) {
                // 防止角标越界
            } else {
                tvContent.setText(contents.get(i));
            }

            layoutPersonalHistory.addView(view);
        }
    }

    @Override
    public void setMedicalRecord(MedicalRecordInfo medicalRecordInfo) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the subscribe call in initData.
        presenter.unsubscribe();
    }

    @Override
    public void setReservationInfo(ReservationInfo reservationInfo) {

    }

    @Override
    public void setSelectPay(String ordertype) {

    }
}

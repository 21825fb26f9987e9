/*
 * Displays a chat record with no input of any kind. initView binds the header, the patient and
 * doctor panels and the message list, and initData chooses which panel to show from the build
 * flag. initData then builds an empty ChatAdapter and hands the reservation from the intent to a
 * ChatHistoryPresenter. The presenter fills the screen through the IChatContract.IView callbacks
 * such as setPatientInfo, setDoctorInfo and getAdapter. Taps and the back key are forwarded to the
 * presenter, while the input, voice, countdown and footer hooks of the shared contract return null
 * or do nothing.
 */
package com.dj.health.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dj.health.DJHealthApplication;
import com.dj.health.R;
import com.dj.health.adapter.ChatAdapter;
import com.dj.health.bean.DoctorInfo;
import com.dj.health.bean.PatientInfo;
import com.dj.health.bean.ReservationInfo;
import com.dj.health.bean.response.GetRoomInfoRespInfo;
import com.dj.health.constants.Event;
import com.dj.health.operation.inf.IChatContract;
import com.dj.health.operation.presenter.ChatHistoryPresenter;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.base.BaseActivity;
import com.ha.cjy.common.ui.widget.Star;
import com.ha.cjy.common.util.GlideUtil;
import com.ha.cjy.common.util.StringUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements IChatContract.IView so ChatHistoryPresenter can drive this screen. The view fields
 * are assigned only in initView, so every method that touches them relies on initView having run
 * first.
 */
public class ChatHistoryActivity extends BaseActivity implements View.OnClickListener, IChatContract.IView {
    private ImageView btnBack;
    private TextView tvTitle;
    private ImageView btnAction;
    private TextView tvName;
    private TextView tvTime;
    private LinearLayout layoutDoctor;
    private ImageView ivDoctorAvatar;
    private TextView tvNumber;
    private TextView tvScore;
    private Star star;
    private LinearLayout layoutTime;
    private LinearLayout laoutPatient;
    private ImageView ivAvatar;
    private TextView tvPatientName;
    private TextView tvCardNumber;
    private LinearLayout layoutCurrentMedical;
    private LinearLayout layoutAllMedical;
    private TextView btnFindDetail;
    private TextView btnFindPerscription;
    /**
     * Created in initData; onClick, onKeyDown and onDestroy all dereference it, so they rely on
     * initData having run.
     */
    private IChatContract.IPresenter presenter;
    private ChatAdapter chatAdapter;
    private RecyclerView chatListView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_history);
    }

    @Override
    public void initData() {
        // APP_VERSION_DOCTOR picks the panel: a doctor build shows laoutPatient and hides the
        // doctor panel, and a patient build does the reverse. GONE removes the hidden panel from
        // the layout entirely.
        if (DJHealthApplication.APP_VERSION_DOCTOR) {
            laoutPatient.setVisibility(View.VISIBLE);
            layoutDoctor.setVisibility(View.GONE);
        } else {
            laoutPatient.setVisibility(View.GONE);
            layoutDoctor.setVisibility(View.VISIBLE);
        }
        // The key "data_reservation" must match what the launching screen puts; if it is absent,
        // getParcelableExtra yields null, which is passed unchanged to bindData.
        ReservationInfo reservationInfo = getIntent().getParcelableExtra("data_reservation");
        // Starts with an empty list; the presenter reaches it through getAdapter to add messages.
        chatAdapter = new ChatAdapter(new ArrayList<>());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        chatListView.setLayoutManager(linearLayoutManager);
        chatListView.setAdapter(chatAdapter);
        chatAdapter.bindToRecyclerView(chatListView);
        presenter = new ChatHistoryPresenter(this, this);
        // subscribe comes before bindData, and onDestroy undoes it with unsubscribe.
        presenter.subscribe();
        presenter.bindData(reservationInfo);
    }

    @Override
    public void initView() {
        btnBack = (ImageView) findViewById(R.id.btn_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvTime = (TextView) findViewById(R.id.tv_countdown_time);
        btnAction = (ImageView) findViewById(R.id.btn_action);
        // The action icon and the countdown row use INVISIBLE rather than GONE, so they keep their
        // space in the header but show nothing.
        btnAction.setVisibility(View.INVISIBLE);
        layoutDoctor = (LinearLayout) findViewById(R.id.layout_doctor);
        ivDoctorAvatar = (ImageView) findViewById(R.id.iv_avatar);
        tvTime = (TextView) findViewById(R.id.tv_countdown_time);
        tvNumber = (TextView) findViewById(R.id.tv_number);
        tvScore = (TextView) findViewById(R.id.tv_score);
        star = (Star) findViewById(R.id.rb_star);
        layoutTime = (LinearLayout) findViewById(R.id.layout_time);
        layoutTime.setVisibility(View.INVISIBLE);
        btnFindDetail = (TextView) findViewById(R.id.btn_find_detail);
        btnFindPerscription = (TextView) findViewById(R.id.btn_find_perscription);

        laoutPatient = (LinearLayout) findViewById(R.id.layout_patient);
        ivAvatar = (ImageView) findViewById(R.id.iv_patient_avatar);
        tvPatientName = (TextView) findViewById(R.id.tv_patient_name);
        tvCardNumber = (TextView) findViewById(R.id.tv_card_number);
        layoutCurrentMedical = (LinearLayout) findViewById(R.id.layout_curreent_medical);
        layoutAllMedical = (LinearLayout) findViewById(R.id.layout_all_medical);
        // Unless Util.isJyfy holds, the all-records row is hidden with INVISIBLE, which keeps its
        // slot in the layout.
        if (!Util.isJyfy(this)) {
            layoutAllMedical.setVisibility(View.INVISIBLE);
        }
        chatListView = (RecyclerView) findViewById(R.id.chat_listview);
    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(this);
        // Both avatars listen; onClick routes their clicks to the patient or doctor
        // handler depending on the build.
        ivDoctorAvatar.setOnClickListener(this);
        ivAvatar.setOnClickListener(this);
        layoutCurrentMedical.setOnClickListener(this);
        layoutAllMedical.setOnClickListener(this);
        btnFindDetail.setOnClickListener(this);
        btnFindPerscription.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            presenter.clickBack();
        } else if (v.getId() == R.id.iv_avatar || v.getId() == R.id.iv_patient_avatar) {
            if (DJHealthApplication.APP_VERSION_DOCTOR) {
                presenter.clickPatient();
            } else {
                presenter.clickDoctor();
            }
        } else if (v.getId() == R.id.layout_curreent_medical) {
            // The current-record row posts FindMedicalEvent(1) and the all-records row posts
            // FindMedicalEvent(2); that number is all that tells the two events apart on the
            // default EventBus.
            EventBus.getDefault().post(new Event.FindMedicalEvent(1));
        } else if (v.getId() == R.id.layout_all_medical) {
            EventBus.getDefault().post(new Event.FindMedicalEvent(2));
        } else if (v.getId() == R.id.btn_find_detail) {
            presenter.clickDetail();
        } else if (v.getId() == R.id.btn_find_perscription) {
            presenter.clickPerscription();
        }
    }

    @Override
    public void setPatientInfo(GetRoomInfoRespInfo self) {
        tvTitle.setText(self.patient_name);
        // The title is set even when the name is empty, but the name line becomes GONE in that
        // case so no blank row remains.
        if (StringUtil.isEmpty(self.patient_name)) {
            tvName.setVisibility(View.GONE);
        } else {
            tvName.setVisibility(View.VISIBLE);
            tvName.setText(self.patient_name);
        }
    }

    public void setPatientInfo(PatientInfo patientInfo) {
        // A null patient leaves the panel showing its layout defaults.
        if (patientInfo == null) {
            return;
        }
        tvTitle.setText(patientInfo.name);
        // Reuses the txt_item_doctor_name format: the name fills the first slot, and sex and age
        // joined by one space fill the second. Html.fromHtml renders any markup in that string
        // resource.
        tvPatientName.setText(Html.fromHtml(getString(R.string.txt_item_doctor_name, patientInfo.name, patientInfo.sex + " " + patientInfo.age)));
        tvCardNumber.setText(getString(R.string.txt_cardnumber) + patientInfo.getCardNo());

        GlideUtil.glide(this, ivAvatar, patientInfo.avatar, R.drawable.default_avatar_rect);
    }

    @Override
    public void setDoctorInfo(DoctorInfo doctorInfo) {
        if (doctorInfo == null) {
            return;
        }
        tvName.setText(Html.fromHtml(getString(R.string.txt_item_doctor_name, doctorInfo.name, doctorInfo.deptName + " " + doctorInfo.getJobTitle())));

        String url = doctorInfo.avatarUrl;
        GlideUtil.glide(this, ivDoctorAvatar, url, R.drawable.default_avatar_rect);
        // The score feeds the star widget as a float and the label through string concatenation,
        // so both show the same value.
        star.setMark((float) doctorInfo.score);
        tvScore.setText(doctorInfo.score + "");
    }

    @Override
    public EditText getEtView() {
        // Returns null because this screen has no input box. Any caller of this and the other
        // null-returning view getters below must expect null here.
        return null;
    }

    @Override
    public View getFooterView() {
        return null;
    }

    @Override
    public View getTitleView() {
        return null;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return chatListView;
    }

    @Override
    public TextView getUserJoinedView() {
        return null;
    }

    @Override
    public TextView getCountdownView() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onDestory runs before unsubscribe, and both run after the activity's own teardown in
        // super.onDestroy.
        presenter.onDestory();
        presenter.unsubscribe();
    }

    @Override
    public int getRootViewId() {
        return R.layout.activity_chat;
    }

    @Override
    public void openVoiceView(boolean isScroll) {

    }

    @Override
    public void setVoiceView() {

    }

    @Override
    public ChatAdapter getAdapter() {
        return chatAdapter;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key takes the same presenter path as the on-screen back button,
        // clickBack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            presenter.clickBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}

/*
 * Consultation chat screen for one reservation, with a ChatPresenter holding the logic and this
 * activity exposing its views for the presenter to fill. Input switches between a text field,
 * whose send button appears only while text is present, and a voice recorder whose finished
 * recordings are posted on the default EventBus. A fragment panel of extra actions is shown or
 * hidden along with a rotating plus button. isClicked, isInit and the panel's visibility together
 * decide which way that button turns. Audio playback through MediaManager follows the activity's
 * resume, pause and destroy steps.
 */
package com.dj.health.ui.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.adapter.ChatAdapter;
import com.dj.health.bean.DoctorInfo;
import com.dj.health.bean.Recorder;
import com.dj.health.bean.ReservationInfo;
import com.dj.health.bean.response.GetRoomInfoRespInfo;
import com.dj.health.constants.Event;
import com.dj.health.operation.inf.IChatContract;
import com.dj.health.operation.presenter.ChatPresenter;
import com.dj.health.tools.ImageChangeUtil;
import com.dj.health.tools.RecyclerViewUtil;
import com.dj.health.tools.takephoto.TakephotoUtil;
import com.dj.health.tools.voice.AudioRecorderButton;
import com.dj.health.tools.voice.MediaManager;
import com.dj.health.ui.fragment.ChatTabMoreActionFragment;
import com.ha.cjy.common.ui.base.BaseActivity;
import com.ha.cjy.common.ui.widget.Star;
import com.ha.cjy.common.util.AnimUtil;
import com.ha.cjy.common.util.GlideUtil;
import com.ha.cjy.common.util.StringUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ChatActivity extends BaseActivity implements View.OnClickListener, IChatContract.IView {

    /**
     * Flipped by each setVoiceView call; true means the recorder is showing in place of the text
     * field.
     */
    private boolean isClickVoice = false;// 标记语音按钮是否点击过



    private IChatContract.IPresenter presenter;


    //====================== 横幅布局 =================//
    private TextView tvTitle;// 横幅title
    private TextView tvName;// 左边问诊人
    private TextView tvTime;// 开始时间

    private ImageView btnAction;
    private ImageView btnBack;
    //======================== END ===================//


    //===================== 头部布局 ===================//
    private ImageView ivDoctorAvatar;
    private TextView tvNumber;// 问诊编号
    private TextView tvCountdown;// 倒计时
    private TextView tvScore;
    private Star star;
    private TextView btnFindDetail;// 查看问诊详情
    private TextView btnFindPerscription;// 查看处方
    //====================== END ==================//



    //===================== 底部布局 ===============//
    private ImageView btnPlus;// 加号按钮
    private TextView btnSend;// 发送按钮
    private EditText etContent;// 输入框
    private View layoutFooter;// 底部布局
    private View layoutHeader;// 顶部布局
    //===================== END ====================//


    private RecyclerView chatListView;// 聊天listview
    private ChatAdapter chatAdapter;// 聊天适配器

    private ImageView btnVoice;
    private AudioRecorderButton recorderButton;



    //============== 更多Fragment =============//
    private LinearLayout layoutMoreAction;
    private ChatTabMoreActionFragment chatTabMoreActionFragment;
    private ObjectAnimator animation;
    /**
     * True while the plus button counts as open; flipped by each plus tap, passed to startAnim for
     * the direction, and set back to false 300 ms after the panel is hidden.
     */
    private boolean isClicked = false;
    //============== end =================//


    //====================== property =========================//
    private boolean isInit = true;// 标记第一次运行
    //=================== end ====================//


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
    }

    @Override
    public void initData() {

        // 初始化更多布局
        initFragments();

        // The reservation comes from the "data_reservation" Parcelable extra and is handed to the
        // presenter below.
        ReservationInfo info = getIntent().getParcelableExtra("data_reservation");
        // The adapter starts from an empty list, and chatListView gets a vertical layout manager
        // before the adapter is set and bound to it.
        chatAdapter = new ChatAdapter(new ArrayList<>());
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        chatListView.setLayoutManager(manager);
        chatListView.setAdapter(chatAdapter);
        chatAdapter.bindToRecyclerView(chatListView);

        // The presenter is created only after the panel fragment and the list are ready; the
        // listeners call it without a null check.
        presenter = new ChatPresenter(this, this);
        presenter.subscribe();
        presenter.bindData(info);


    }

    @Override
    public void initView() {

        btnBack = (ImageView) findViewById(R.id.btn_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvTime = (TextView) findViewById(R.id.tv_time);
        btnAction = (ImageView) findViewById(R.id.btn_action);
        ivDoctorAvatar = (ImageView) findViewById(R.id.iv_avatar);
        tvNumber = (TextView) findViewById(R.id.tv_number);
        tvCountdown = (TextView) findViewById(R.id.tv_countdown_time);
        tvScore = (TextView) findViewById(R.id.tv_score);
        star = (Star) findViewById(R.id.rb_star);
        btnFindDetail = (TextView) findViewById(R.id.btn_find_detail);
        btnFindPerscription = (TextView) findViewById(R.id.btn_find_perscription);
        btnPlus = (ImageView) findViewById(R.id.btn_plus);
        btnSend = (TextView) findViewById(R.id.btn_send);
        etContent = (EditText) findViewById(R.id.et_content);
        layoutFooter = findViewById(R.id.layout_footer);
        layoutHeader = findViewById(R.id.layout_header);
        chatListView = (RecyclerView) findViewById(R.id.chat_listview);



        ImageChangeUtil.changeBtnPlusIcon(this, btnPlus);


        addExcludeView(btnSend);



        btnVoice = (ImageView) findViewById(R.id.btn_voice);
        recorderButton = (AudioRecorderButton) findViewById(R.id.recorder_button);
        // The voice button starts hidden; openVoiceView(true) is the call in this class that makes
        // it visible.
        btnVoice.setVisibility(View.GONE);

        layoutMoreAction = (LinearLayout) findViewById(R.id.layout_more_action);

        addExcludeView(layoutMoreAction);

    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(this);
        btnPlus.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        ivDoctorAvatar.setOnClickListener(this);
        btnAction.setOnClickListener(this);
        btnFindDetail.setOnClickListener(this);
        btnFindPerscription.setOnClickListener(this);
        btnVoice.setOnClickListener(this);

        recorderButton.setAudioFinishRecorderListener(new AudioRecorderButton.AudioFinishRecorderListener() {
            @Override
            public void onFinish(float seconds, String filepath) {
                // The recording length is cut to whole seconds by the int cast, so 3.8 s becomes
                // 3.
                Recorder recorder = new Recorder((int)seconds, filepath);
                // The recording goes out as an event rather than a direct presenter call, so any
                // subscriber on the default EventBus receives it.
                EventBus.getDefault().post(new Event.AudioFinishVoiceRecordEvent(recorder));
            }
        });

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button is visible only while the field has text; emptying the field
                // hides it again.
                if (StringUtil.isEmpty(s)) {
                    btnSend.setVisibility(View.GONE);
                } else {
                    btnSend.setVisibility(View.VISIBLE);
                }
            }
        });


        etContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Accepts either the keyboard's send action or an Enter key event; the soft
                // keyboard's send action comes with no key event, so event may be null.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || ( event!=null&&event.getKeyCode()==KeyEvent.KEYCODE_ENTER ) ) {
                    // 软键盘的发送动作不带按键事件
                    if (event!=null&&event.getAction()!=KeyEvent.ACTION_UP) {
                        // A hardware Enter gives a down and an up event; the down is consumed
                        // without sending, so one press sends one message, on key up.
                        return true;
                    }
                    String msg = etContent.getText().toString();
                    // The text is passed as it stands; the field is not cleared in this listener.
                    presenter.sendMsg(msg);

                    return true;
                }

                return false;
            }
        });

        RecyclerViewUtil.addOnLayoutChange(chatListView, chatAdapter);



        // 点击空白地方的回调
        setOnClickOutsideListener(new OnClickOutSideListener() {
            @Override
            public void onCallback() {
                // The outside-click callback only posts a CloseTabFunctionEvent on the default
                // EventBus and does not touch the panel directly.
                EventBus.getDefault().post(new Event.CloseTabFunctionEvent());
            }
        });

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                presenter.clickBack();
            break;
            case R.id.btn_plus:
                // Each plus tap flips isClicked. Turning it on asks the presenter through
                // clickPlus, and turning it off hides the panel right here with
                // showMoreAction(true).
                isClicked = !isClicked;
                if (isClicked) {
                    presenter.clickPlus();
                } else {
                    showMoreAction(true);
                }

            break;
            case R.id.btn_send:
                presenter.clickSend();
            break;
            case R.id.btn_action:
                presenter.clickAction(btnAction);
            break;
            case R.id.btn_find_detail:
                presenter.clickDetail();
            break;
            case R.id.btn_find_perscription:
                presenter.clickPerscription();
            break;
            case R.id.btn_voice:
                presenter.clickVoice();
            break;
            case R.id.iv_avatar:
                presenter.clickDoctor();
            break;
        }
    }

    @Override
    public int getRootViewId() {
        return R.layout.activity_chat;
    }

    @Override
    public void setDoctorInfo(DoctorInfo doctorInfo) {
        // Null doctor info leaves the header as it was.
        if (doctorInfo == null) {
            return;
        }
        // tvName shows the doctor's name together with the department and job title, joined by a
        // space, formatted through txt_item_doctor_name and rendered as HTML.
        tvName.setText(Html.fromHtml(getString(R.string.txt_item_doctor_name, doctorInfo.name, doctorInfo.deptName + " " + doctorInfo.getJobTitle())));

        String doctorAvatar = doctorInfo.avatarUrl;
        GlideUtil.glide(this, ivDoctorAvatar, doctorAvatar, R.drawable.default_avatar_rect);

        // The same score drives both the star rating, as a float, and the number beside it.
        star.setMark((float) doctorInfo.score);
        tvScore.setText(doctorInfo.score + "");
    }

    @Override
    public void setPatientInfo(GetRoomInfoRespInfo getRoomInfoRespInfo) {
        // Writes into the same tvName as setDoctorInfo, so whichever of the two runs last wins;
        // the argument must not be null.
        tvName.setText(getRoomInfoRespInfo.patient_name);
    }


    @Override
    public TextView getUserJoinedView() {
        // Always returns null, so callers of getUserJoinedView get no view from this screen.
        return null;
    }


    @Override
    public View getFooterView() {
        return layoutFooter;
    }

    @Override
    public View getTitleView() {
        return layoutHeader;
    }

    @Override
    public TextView getCountdownView() {
        return tvCountdown;
    }

    @Override
    public void setVoiceView() {
        // Switches between voice and text input. In voice mode the button shows the keyboard icon
        // and the recorder replaces the field; in text mode it shows the voice icon and the field
        // returns.
        isClickVoice = !isClickVoice;
        if (isClickVoice) { // 可以语音
            btnVoice.setImageResource(R.drawable.icon_soft_input);
            recorderButton.setVisibility(View.VISIBLE);
            etContent.setVisibility(View.GONE);
        } else { // 可以编辑
            btnVoice.setImageResource(R.drawable.icon_voice);
            recorderButton.setVisibility(View.GONE);
            etContent.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void openVoiceView(boolean canOpen) {
        if (canOpen) {
            btnVoice.setVisibility(View.VISIBLE);
        } else {
            btnVoice.setVisibility(View.GONE);
        }
    }

    @Override
    public EditText getEtView() {
        return etContent;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return chatListView;
    }

    @Override
    public ChatAdapter getAdapter() {
        return chatAdapter;
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Playback resumes and pauses together with the activity.
        MediaManager.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MediaManager.pause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Here super.onDestroy runs first, then the presenter's onDestory and unsubscribe, and
        // MediaManager is released last.
        presenter.onDestory();
        presenter.unsubscribe();
        MediaManager.release();


    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to presenter.clickBack, like the on-screen back button, and
        // super.onKeyDown is not called for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            presenter.clickBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to TakephotoUtil, with no filtering by request code here.
        TakephotoUtil.onActivityResult(requestCode, resultCode, data);
    }


    private void initFragments() {

        // The fragment is added into the layout_more_action container and hidden at once. This
        // first showMoreAction(true) call uses up isInit, so it plays no animation.
        chatTabMoreActionFragment = ChatTabMoreActionFragment.newInstance(null, null);

        getSupportFragmentManager().beginTransaction().add(R.id.layout_more_action, chatTabMoreActionFragment).commit();

        showMoreAction(true);

    }


    /**
     * The container's visibility, not the fragment's, decides whether the panel counts as shown.
     */
    public boolean isShow() {
        return layoutMoreAction.getVisibility() == View.VISIBLE;
    }

    public void showMoreAction(boolean hide) {

        // Nothing happens before initFragments has created the fragment.
        if (chatTabMoreActionFragment == null)
            return;

        // 首次调用时不播放动画
        if (isInit) {
            // Only the first call skips the animation; every later call animates.
            isInit = false;
        } else {
            if (hide) {
                // The plus button rotates back only when the panel is actually visible, so hiding
                // an already hidden panel does not spin it.
                if (isShow()) {
                    startAnim(false);
                }
                // isClicked is reset after 300 ms, the same value passed to the rotation in
                // startAnim, so the next plus tap counts as opening again.
                btnPlus.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isClicked = false;
                    }
                }, 300);

            } else {
                // Opening uses isClicked for the direction; right after a plus tap it is true, so
                // the button turns from 0 to 135.
                startAnim(isClicked);
            }
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // The container's visibility and the fragment's hide or show are changed together and
        // committed in one transaction.
        if (hide) {
            layoutMoreAction.setVisibility(View.GONE);
            ft.hide(chatTabMoreActionFragment);
        } else {
            layoutMoreAction.setVisibility(View.VISIBLE);
            ft.show(chatTabMoreActionFragment);
        }
        ft.commit();

    }


    private void startAnim(boolean isClicked) {
        int start, end;
        // true turns the button from 0 to 135 and false turns it back from 135 to 0, so an open
        // and a close in turn bring it back to where it started.
        if (isClicked) {
            start = 0;
            end = 135;
        } else {
            start = 135;
            end = 0;
        }
        animation = AnimUtil.createRotationAnimator(btnPlus, 300, start, end);
        animation.start();
    }


}

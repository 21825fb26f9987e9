/*
 * Runs a video consultation screen with a chat panel. It joins a video room, shows the doctor's
 * details and a countdown, and lets the user send text and reach extra actions through a slide-in
 * panel. NewVideoConsultPresenter does the work: this activity hands it views through the
 * IVideoContract and IChatContract getters and forwards clicks to it. The activity itself keeps
 * the local state for full-screen mode, the voice/text toggle and the plus-button panel. initView
 * must run before initData and initListener, since both use its views, and initListener also needs
 * the chatAdapter built in initData. Finished voice recordings and outside clicks are posted on
 * the default EventBus.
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
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.adapter.ChatAdapter;
import com.dj.health.bean.DoctorInfo;
import com.dj.health.bean.Recorder;
import com.dj.health.bean.ReservationInfo;
import com.dj.health.bean.response.GetRoomInfoRespInfo;
import com.dj.health.constants.Event;
import com.dj.health.operation.inf.IChatContract;
import com.dj.health.operation.inf.IVideoContract;
import com.dj.health.operation.presenter.NewVideoConsultPresenter;
import com.dj.health.tools.ImageChangeUtil;
import com.dj.health.tools.RecyclerViewUtil;
import com.dj.health.tools.takephoto.TakephotoUtil;
import com.dj.health.tools.voice.AudioRecorderButton;
import com.dj.health.ui.fragment.ChatTabMoreActionFragment;
import com.ha.cjy.common.ui.base.BaseActivity;
import com.ha.cjy.common.ui.widget.Star;
import com.ha.cjy.common.util.AnimUtil;
import com.ha.cjy.common.util.GlideUtil;
import com.ha.cjy.common.util.StringUtil;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class NewVideoConsultActivity extends BaseActivity implements IVideoContract.IView, IChatContract.IView, View.OnClickListener {

    private NewVideoConsultPresenter presenter;
    private FrameLayout rootView;
    private TextView btnClose;
    private TextView tvUserJoined;
    private FrameLayout layoutVideo;
    private LinearLayout largeView;
    private LinearLayout smallView;
    private ImageView btnFullScreen;
    private TextView tvName;
    private ImageView ivDoctorAvatar;
    private TextView tvTime;
    private TextView tvNumber;
    private TextView tvScore;
    private Star star;
    private LinearLayout layoutHeaderAction;
    private TextView btnFindDetail;
    private TextView btnFindPerscription;
    private RelativeLayout layoutChat;
    private RecyclerView chatListView;
    private ChatAdapter chatAdapter;
    private View layoutFooter;
    private ImageView btnPlus;
    private TextView btnSend;
    private EditText etContent;
    private ImageView btnVoice;
    private AudioRecorderButton recorderButton;
    private LinearLayout layoutMoreAction;


    /**
     * Starts true to match largeView being shown. Each full-screen tap flips it, and
     * switchFullScreen applies the new value.
     */
    private boolean isFullScreen = true;
    private boolean isClickVoice = false; // false:不是按住说话
    private ChatTabMoreActionFragment chatTabMoreActionFragment; // 更多按钮
    /**
     * Records whether the plus panel was opened by a plus tap. It sets the direction of the
     * plus-icon rotation and is reset to false 300 ms after a hide.
     */
    private boolean isClicked = false;
    private ObjectAnimator animation;
    /**
     * True only until the first showMoreAction call, which hides the panel without animating the
     * icon.
     */
    private boolean isInit = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_video_call);
        // 保持屏幕常量
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void initData() {
        // Fragments are added first; this also uses up the isInit first call of showMoreAction, so
        // every later call animates.
        initFragments();
        ReservationInfo info = getIntent().getParcelableExtra("data_reservation");
        chatAdapter = new ChatAdapter(new ArrayList<>());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        chatListView.setLayoutManager(layoutManager);
        chatListView.setAdapter(chatAdapter);
        chatAdapter.bindToRecyclerView(chatListView);

        this.presenter = new NewVideoConsultPresenter(this, this);
        presenter.subscribe();

        // The room channel is bound only when both the reservation and its roomInfo are present,
        // while join is called either way.
        if (info != null) {
            if (info.roomInfo != null) {
                presenter.bindData(info);
                // 在线房间
                presenter.bindData(info.roomInfo.video_channel, "0");
            }
        }
        presenter.join();
    }

    @Override
    public void initView() {
        rootView = (FrameLayout) findViewById(R.id.rootview);
        btnClose = (TextView) findViewById(R.id.btn_close);
        tvUserJoined = (TextView) findViewById(R.id.tv_userjoined);
        layoutVideo = (FrameLayout) findViewById(R.id.layout_video);
        largeView = (LinearLayout) findViewById(R.id.large_view);
        smallView = (LinearLayout) findViewById(R.id.small_view);
        btnFullScreen = (ImageView) findViewById(R.id.btn_full_screen);
        tvName = (TextView) findViewById(R.id.tv_name);
        ivDoctorAvatar = (ImageView) findViewById(R.id.iv_avatar);
        tvTime = (TextView) findViewById(R.id.tv_countdown_time);
        tvNumber = (TextView) findViewById(R.id.tv_number);
        tvScore = (TextView) findViewById(R.id.tv_score);
        star = (Star) findViewById(R.id.rb_star);
        layoutHeaderAction = (LinearLayout) findViewById(R.id.layout_action);
        layoutHeaderAction.setOrientation(LinearLayout.VERTICAL);
        btnFindDetail = (TextView) findViewById(R.id.btn_find_detail);
        btnFindPerscription = (TextView) findViewById(R.id.btn_find_perscription);
        layoutChat = (RelativeLayout) findViewById(R.id.layout_chat);
        chatListView = (RecyclerView) findViewById(R.id.chat_listview);
        layoutFooter = (View) findViewById(R.id.layout_footer);
        btnPlus = (ImageView) findViewById(R.id.btn_plus);
        btnSend = (TextView) findViewById(R.id.btn_send);
        etContent = (EditText) findViewById(R.id.et_content);

        ImageChangeUtil.changeBackIcon(this, btnClose);
        ImageChangeUtil.changeBtnPlusIcon(this, btnPlus);
        addExcludeView(btnSend);

        btnVoice = (ImageView) findViewById(R.id.btn_voice);
        recorderButton = (AudioRecorderButton) findViewById(R.id.recorder_button);
        btnVoice.setVisibility(View.GONE);
        recorderButton.setVisibility(View.GONE);

        layoutMoreAction = (LinearLayout) findViewById(R.id.layout_more_action);
        addExcludeView(layoutMoreAction);
    }

    @Override
    public void initListener() {
        btnClose.setOnClickListener(this);
        btnPlus.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        smallView.setOnClickListener(this);
        ivDoctorAvatar.setOnClickListener(this);
        btnFindDetail.setOnClickListener(this);
        btnFindPerscription.setOnClickListener(this);
        btnFullScreen.setOnClickListener(this);
        btnVoice.setOnClickListener(this);

        recorderButton.setAudioFinishRecorderListener(new AudioRecorderButton.AudioFinishRecorderListener() {
            @Override
            public void onFinish(float seconds, String filePath) {
                // The recorded length is cut to whole seconds (3.8 s becomes 3) before it is
                // posted as an AudioFinishVoiceRecordEvent.
                Recorder recorder = new Recorder((int) seconds, filePath);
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
                // The send button shows only while the input has text.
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
                // Handles the keyboard's send action or a hardware Enter. Anything else returns
                // false, so default handling goes on.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    KeyEvent keyEvent = event;
                    // For key events, the down is consumed without sending and only the up sends,
                    // so one Enter press sends once.
                    if (keyEvent != null && keyEvent.getAction() != KeyEvent.ACTION_UP) {
                        return true;
                    }
                    // The whole text is handed to the presenter as typed.
                    String trim = etContent.getText().toString();
                    presenter.sendMsg(trim);
                    return true;
                }
                return false;
            }
        });

        RecyclerViewUtil.addOnLayoutChange(chatListView, chatAdapter);
        // A click outside the excluded views posts CloseTabFunctionEvent on the default EventBus.
        setOnClickOutsideListener(new OnClickOutSideListener() {
            @Override
            public void onCallback() {
                EventBus.getDefault().post(new Event.CloseTabFunctionEvent());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                presenter.clickBack();
                break;
            case R.id.btn_plus:
                // isClicked flips on each tap. Going from false to true calls presenter.clickPlus;
                // going from true to false hides the panel with the closing rotation.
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
            case R.id.small_view:
                presenter.switchSmallWindow();
                break;
            case R.id.btn_find_detail:
                presenter.clickDetail();
                break;
            case R.id.btn_find_perscription:
                presenter.clickPerscription();
                break;
            case R.id.iv_avatar:
                presenter.clickDoctor();
                break;
            case R.id.btn_full_screen:
                isFullScreen = !isFullScreen;
                switchFullScreen();
                break;
            default:
                break;
        }
    }


    /**
     * Starting from the initial state, one tap makes isFullScreen false: the icon becomes
     * icon_large, largeView is hidden and the presenter gets switchSmallWindow(false). A second
     * tap reverses all three.
     */
    private void switchFullScreen() {
        if (isFullScreen) {
            btnFullScreen.setImageResource(R.drawable.icon_small);
            largeView.setVisibility(View.VISIBLE);
            presenter.switchSmallWindow(true);
        } else {
            btnFullScreen.setImageResource(R.drawable.icon_large);
            largeView.setVisibility(View.GONE);
            presenter.switchSmallWindow(false);
        }
    }

    @Override
    public LinearLayout getLargeView() {
        return largeView;
    }

    @Override
    public LinearLayout getSmallView() {
        return smallView;
    }

    @Override
    public void openVoiceView(boolean isOpen) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is unsubscribed first and then runs its own cleanup. The keep-screen-on
        // flag added in onCreate is cleared last.
        presenter.unsubscribe();
        presenter.onDestory();

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to presenter.clickBack and skips super.onKeyDown, so leaving the
        // screen is up to the presenter.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            presenter.clickBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to TakephotoUtil so it can handle photo results for the requests
        // it started.
        TakephotoUtil.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public TXCloudVideoView getLocalPreviewView() {
        return null;
    }

    @Override
    public TXCloudVideoView getRemoteView() {
        return null;
    }

    @Override
    public TextView getCountdownView() {
        return tvTime;
    }

    @Override
    public TextView getUserJoinedView() {
        return tvUserJoined;
    }

    @Override
    public int getRootViewId() {
        return R.layout.activity_video_call;
    }

    @Override
    public View getTitleView() {
        return null;
    }

    @Override
    public void setPatientInfo(GetRoomInfoRespInfo roomInfoRespInfo) {
    }

    @Override
    public void setDoctorInfo(DoctorInfo doctorInfo) {
        // A null doctor leaves the header as the layout set it.
        if (doctorInfo == null) {
            return;
        }

        // The second format argument joins the department and the job title with a space.
        tvName.setText(Html.fromHtml(getString(R.string.txt_item_doctor_name,
                doctorInfo.name, doctorInfo.deptName + " " + doctorInfo.getJobTitle())));

        String url = doctorInfo.avatarUrl;
        GlideUtil.glide(this, ivDoctorAvatar, url, R.drawable.default_avatar_rect);
        tvNumber.setText(getString(R.string.txt_number_commit, doctorInfo.scoreTimes));
        // The same score drives both the star mark and the plain-text tvScore.
        star.setMark((float) doctorInfo.score);
        tvScore.setText(doctorInfo.score + "");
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
    public View getFooterView() {
        return layoutFooter;
    }

    /**
     * Each call toggles between the hold-to-record button and the text field, and swaps the voice
     * icon for a keyboard icon while recording is shown.
     */
    @Override
    public void setVoiceView() {
        isClickVoice = !isClickVoice;
        if (isClickVoice) {
            btnVoice.setImageResource(R.drawable.icon_soft_input);
            recorderButton.setVisibility(View.VISIBLE);
            etContent.setVisibility(View.GONE);
        } else {
            btnVoice.setImageResource(R.drawable.icon_voice);
            recorderButton.setVisibility(View.GONE);
            etContent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showFullScreenView(boolean isShow) {
        btnFullScreen.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }


    private void initFragments() {
        // The fragment is added into layout_more_action, then hidden at once by
        // showMoreAction(true).
        chatTabMoreActionFragment = ChatTabMoreActionFragment.newInstance(null, null);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.layout_more_action, chatTabMoreActionFragment).commit();
        showMoreAction(true);
    }

    /**
     * True when the more-action container is visible; a hide uses it to decide whether the closing
     * rotation is needed.
     */
    public boolean isShow() {
        return layoutMoreAction.getVisibility() == View.VISIBLE;
    }

    /**
     * 更多操作
     */
    public void showMoreAction(boolean isHide) {
        if (chatTabMoreActionFragment != null) {
            if (isInit) {
                isInit = false;
            } else if (isHide) {
                if (isShow()) {
                    startAnim(false);
                }
                btnPlus.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isClicked = false;
                    }
                }, 300);
            } else {
                startAnim(isClicked);
            }
            // The container's visibility and the fragment's hidden state change together, so they
            // stay in step.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (isHide) {
                layoutMoreAction.setVisibility(View.GONE);
                transaction.hide(chatTabMoreActionFragment);
            } else {
                layoutMoreAction.setVisibility(View.VISIBLE);
                transaction.show(chatTabMoreActionFragment);
            }
            transaction.commit();
        }
    }

    /**
     * 动画效果
     */
    private void startAnim(boolean isClick) {
        // Both branches set start and end: opening turns the plus icon from 0 to 135 degrees and
        // closing turns it from 135 to 0, each over 300 ms.
        int start = 0;
        int end = 135;
        if (isClick) {
            start = 0;
            end = 135;
        } else {
            start = 135;
            end = 0;
        }
        // The animator is kept in the field and replaces any earlier one.
        animation = AnimUtil.createRotationAnimator(btnPlus, 300, start, end);
        animation.start();
    }

}

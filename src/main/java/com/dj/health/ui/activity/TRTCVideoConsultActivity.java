/*
 * Runs a video consultation that combines two TRTC video views, a doctor header and a text chat
 * list with an input footer. The TRTCVideoConsultPresenter receives this activity as both its
 * video view and its chat view. initData binds the reservation, room and IM token, then calls
 * join. Most clicks are forwarded to the presenter, while the activity keeps the local UI toggles
 * itself: full-screen mode, the more-action panel with its rotating plus button, and the
 * voice/keyboard swap. Finished voice recordings and outside clicks are broadcast over EventBus.
 * The screen stays on until onDestroy.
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
import com.dj.health.bean.TokenInfo;
import com.dj.health.bean.response.GetRoomInfoRespInfo;
import com.dj.health.constants.Event;
import com.dj.health.operation.inf.IChatContract;
import com.dj.health.operation.inf.IVideoContract;
import com.dj.health.operation.presenter.TRTCVideoConsultPresenter;
import com.dj.health.tools.ImageChangeUtil;
import com.dj.health.tools.RecyclerViewUtil;
import com.dj.health.tools.login.LoginManager;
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

/*视频聊天*/
public class TRTCVideoConsultActivity extends BaseActivity implements IVideoContract.IView,IChatContract.IView,View.OnClickListener{

    private FrameLayout rootView;
    private TextView btnClose;
    private TextView tvUserJoined;

    //视频窗口
    private FrameLayout layoutVideo;
    private LinearLayout largeView;
    private LinearLayout smallView;
    /**
     * The local preview is the cloud view with the large id and the remote view is the one with
     * the small id; the presenter reaches them through getLocalPreviewView and getRemoteView.
     */
    private TXCloudVideoView mLocalVideoView;
    private TXCloudVideoView mRemoteVideoView;
    private ImageView btnFullScreen;

    //头部医生信息
    private TextView tvName;
    private ImageView ivDoctorAvatar;
    private TextView tvTime;
    private TextView tvNumber;
    private TextView tvScore;
    private Star star;
    private LinearLayout layoutHeaderAction;
    private TextView btnFindDetail;  //查看详情
    private TextView btnFindPerscription;   //查看处方

    private RelativeLayout layoutChat;
    private RecyclerView chatListView;
    private ChatAdapter chatAdapter;
    private View layoutFooter;
    private EditText etContent;
    private TextView btnSend;
    private ImageView btnPlus;
    private ImageView btnVoice;
    private AudioRecorderButton recorderButton;
    private LinearLayout layoutMoreAction;

    private TRTCVideoConsultPresenter presenter;
    private ChatTabMoreActionFragment chatTabMoreActionFragment;

    private ObjectAnimator animation;  //动画

    /**
     * Starts true and is flipped before each switchFullScreen call, so the first click on
     * btnFullScreen leaves full-screen mode.
     */
    private boolean isFullScreen = true;
    private boolean isClickVoice = false;  //是否点击了语音
    /**
     * True after a plus click that asks for the panel; showMoreAction resets it to false 300 ms
     * after a close, the same length as the rotation animation.
     */
    private boolean isClicked = false;     //判断是否点击了添加更多功能
    /**
     * Lets the first showMoreAction call, made from initFragments, skip the rotation animation;
     * every later call animates.
     */
    private boolean isInit = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trtc_video_call);

        //设置后屏幕不会休眠
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void initData() {
        // initFragments runs first and calls showMoreAction, which uses layoutMoreAction and
        // btnPlus, so initView must already have bound those views.
        initFragments();

        Intent intent = getIntent();
        ReservationInfo reservationInfo = (ReservationInfo) intent.getParcelableExtra("data_reservation");

        // The chat list starts empty and gets its layout manager before the adapter is attached
        // and bound.
        chatAdapter = new ChatAdapter(new ArrayList<>());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);

        chatListView.setLayoutManager(layoutManager);
        chatListView.setAdapter(chatAdapter);
        chatAdapter.bindToRecyclerView(chatListView);

        presenter = new TRTCVideoConsultPresenter(this,this);
        presenter.subscribe();

        // Without a reservation or its room info nothing is bound, but join is still called. When
        // bound, the presenter gets the video channel, the signed-in user's IM id and token, and
        // the room's doctor.
        if (reservationInfo!=null && reservationInfo.roomInfo!=null){
            presenter.bindData(reservationInfo);
            TokenInfo tokenInfo = LoginManager.getInstance().getIMToken();
            presenter.bindData(reservationInfo.roomInfo.video_channel, tokenInfo.imId,tokenInfo.imToken,reservationInfo.roomInfo.doctor);
        }

        presenter.join();
    }

    @Override
    public void initView() {
        rootView = (FrameLayout)findViewById(R.id.rootview);
        btnClose = (TextView)findViewById(R.id.btn_close);
        tvUserJoined = (TextView)findViewById(R.id.tv_userjoined);
        layoutVideo = (FrameLayout)findViewById(R.id.layout_video);
        largeView = (LinearLayout)findViewById(R.id.large_view);
        smallView = (LinearLayout)findViewById(R.id.small_view);
        mLocalVideoView = (TXCloudVideoView)findViewById(R.id.trtc_tc_cloud_view_large);
        mRemoteVideoView = (TXCloudVideoView)findViewById(R.id.trtc_tc_cloud_view_small);
        btnFullScreen = (ImageView)findViewById(R.id.btn_full_screen);
        tvName = (TextView)findViewById(R.id.tv_name);
        ivDoctorAvatar = (ImageView)findViewById(R.id.iv_avatar);
        tvTime = (TextView)findViewById(R.id.tv_countdown_time);
        tvNumber = (TextView)findViewById(R.id.tv_number);
        tvScore = (TextView)findViewById(R.id.tv_score);
        star = (Star)findViewById(R.id.rb_star);
        layoutHeaderAction = (LinearLayout)findViewById(R.id.layout_action);
        // Stacks the header action row vertically.
        layoutHeaderAction.setOrientation(LinearLayout.VERTICAL);
        btnFindDetail = (TextView)findViewById(R.id.btn_find_detail);
        btnFindPerscription = (TextView)findViewById(R.id.btn_find_perscription);

        layoutChat = (RelativeLayout)findViewById(R.id.layout_chat);
        chatListView = (RecyclerView)findViewById(R.id.chat_listview);

        layoutFooter = findViewById(R.id.layout_footer);
        btnPlus = (ImageView)findViewById(R.id.btn_plus);
        btnSend = (TextView) findViewById(R.id.btn_send);
        etContent = (EditText)findViewById(R.id.et_content);

        ImageChangeUtil.changeBackIcon(this,btnClose);
        ImageChangeUtil.changeBtnPlusIcon(this,btnPlus);

        // The send button and the more-action panel are passed to addExcludeView, the base-class
        // call that goes along with the outside-click listener set in initListener.
        addExcludeView(btnSend);

        btnVoice = (ImageView)findViewById(R.id.btn_voice);
        recorderButton = (AudioRecorderButton)findViewById(R.id.recorder_button);
        // The voice controls start hidden. setVoiceView only swaps the recorder and the text box
        // and never shows btnVoice.
        btnVoice.setVisibility(View.GONE);
        recorderButton.setVisibility(View.GONE);

        layoutMoreAction = (LinearLayout)findViewById(R.id.layout_more_action);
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
                // The length is truncated to whole seconds, so 2.9 s becomes 2. The event is
                // posted on EventBus and is not handled in this class.
                Recorder recorder = new Recorder((int)seconds,filePath);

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
                // The send button is visible only while the text box holds text.
                if (StringUtil.isEmpty(s)){
                    btnSend.setVisibility(View.GONE);
                }else{
                    btnSend.setVisibility(View.VISIBLE);
                }
            }
        });

        etContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // For an Enter key the down event is consumed without sending and only the up
                // event sends, so one press sends one message. A send action with no key event
                // sends directly.
                if(actionId == EditorInfo.IME_ACTION_SEND
                        || (event!=null && event.getKeyCode()==KeyEvent.KEYCODE_ENTER)){
                    if (event != null && event.getAction()!= KeyEvent.ACTION_UP) {
                        return true;
                    }

                    String content = etContent.getText().toString();
                    // The text is handed to the presenter as is; this handler does not clear the
                    // box.
                    presenter.sendMsg(content);
                    return true;
                }
                return  false;
            }
        });

        RecyclerViewUtil.addOnLayoutChange(chatListView,chatAdapter);
        setOnClickOutsideListener(new OnClickOutSideListener() {
            @Override
            public void onCallback() {
                // A tap outside the excluded views asks listeners to close the open function tab.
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
            case R.id.iv_avatar:
                presenter.clickDoctor();
                break;
            case R.id.btn_find_detail:
                presenter.clickDetail();
                break;
            case R.id.btn_find_perscription:
                presenter.clickPerscription();
                break;
            case R.id.btn_send:
                presenter.clickSend();
                break;
            case R.id.btn_plus:
                // Odd clicks set isClicked and ask the presenter to open the panel; even clicks
                // call showMoreAction(true), which hides it and rotates the button back.
                isClicked = !isClicked;
                if (isClicked){
                    presenter.clickPlus();
                }else{
                    showMoreAction(true);
                }
                break;
            case R.id.small_view:
                // The no-argument switchSmallWindow is used when the small window is tapped; the
                // boolean form is used by switchFullScreen.
                presenter.switchSmallWindow();
                break;
            case R.id.btn_full_screen:
                isFullScreen = !isFullScreen;
                switchFullScreen();
                break;
        }
    }

    /**
     * Entering full screen shows icon_small, makes largeView visible and passes true to the
     * presenter; leaving shows icon_large, hides largeView and passes false.
     */
    private void switchFullScreen() {
        if(isFullScreen){
            btnFullScreen.setImageResource(R.drawable.icon_small);
            largeView.setVisibility(View.VISIBLE);
            presenter.switchSmallWindow(true);
        }else{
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
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy; the presenter is unsubscribed first and then released.
        presenter.unsubscribe();
        presenter.onDestory();

        // 不再保持屏幕长亮
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    //捕获手机键盘返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super is not called for the back key, so leaving the consultation depends on
        // presenter.clickBack.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            presenter.clickBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to TakephotoUtil without checking the request code.
        TakephotoUtil.onActivityResult(requestCode, resultCode, data); //交给 takePhoto 处理回调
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
    public void openVoiceView(boolean open) {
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
    public EditText getEtView() {
        return etContent;
    }

    @Override
    public void setDoctorInfo(DoctorInfo doctorInfo) {
        if (doctorInfo == null)
            return;
        // The second format argument joins department and job title with a space, for example "内科
        // 主任医师".
        tvName.setText(Html.fromHtml(getString(R.string.txt_item_doctor_name,doctorInfo.name,doctorInfo.deptName+" "+doctorInfo.getJobTitle())));
        String avatarPath = doctorInfo.avatarUrl;
        GlideUtil.glide(this,ivDoctorAvatar,avatarPath,R.drawable.default_avatar_rect);
        tvNumber.setText(getString(R.string.txt_number_commit,doctorInfo.scoreTimes));
        // The same score drives both the star widget and the text, so a score of 4.5 gives a mark
        // of 4.5f and the text "4.5".
        star.setMark((float)doctorInfo.score);
        tvScore.setText(doctorInfo.score + "");
    }

    @Override
    public View getFooterView() {
        return layoutFooter;
    }


    @Override
    public void setPatientInfo(GetRoomInfoRespInfo respInfo) {

    }


    @Override
    public void setVoiceView() {
        // Each call flips the mode: the first call shows the recorder with the keyboard icon and
        // hides the text box, and the next call restores them.
        isClickVoice = !isClickVoice;
        if (isClickVoice){
            btnVoice.setImageResource(R.drawable.icon_soft_input);
            recorderButton.setVisibility(View.VISIBLE);
            etContent.setVisibility(View.GONE);
        }else{
            btnVoice.setImageResource(R.drawable.icon_voice);
            recorderButton.setVisibility(View.GONE);
            etContent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showFullScreenView(boolean flag) {
        btnFullScreen.setVisibility(flag?View.VISIBLE:View.GONE);
    }

    @Override
    public TXCloudVideoView getLocalPreviewView() {
        return mLocalVideoView;
    }

    @Override
    public TXCloudVideoView getRemoteView() {
        return mRemoteVideoView;
    }

    private void initFragments(){
        // The fragment is added into the panel container and then hidden at once by
        // showMoreAction(true), which skips the animation on this first call.
        chatTabMoreActionFragment = ChatTabMoreActionFragment.newInstance(null,null);
        getSupportFragmentManager().beginTransaction().add(R.id.layout_more_action,chatTabMoreActionFragment).commit();
        showMoreAction(true);
    }

    public boolean isShow(){
        // Panel visibility comes from the container's visibility, which showMoreAction keeps in
        // step with the fragment's show and hide.
        return layoutMoreAction.getVisibility() == View.VISIBLE;
    }

    /**
     * A flag of true hides the panel and false shows it. Nothing happens while the fragment is
     * null.
     */
    public void showMoreAction(boolean flag){
        if (chatTabMoreActionFragment != null){
            if (isInit)
                isInit = false;
            else{
                if (flag){
                    // On a close, the button rotates back only if the panel is currently open, and
                    // isClicked is cleared after 300 ms.
                    if (isShow())
                        startAnim(false);
                    //打开动画启动后再次点击
                    btnPlus.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isClicked = false;
                        }
                    },300);
                }else{
                    // On an open, the button rotates 0→135 when isClicked is true and 135→0
                    // otherwise.
                    startAnim(isClicked);
                }
            }

            // Container visibility and fragment visibility are changed together in the same call.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (flag){
                layoutMoreAction.setVisibility(View.GONE);
                transaction.hide(chatTabMoreActionFragment);
            }else{
                layoutMoreAction.setVisibility(View.VISIBLE);
                transaction.show(chatTabMoreActionFragment);
            }
            transaction.commit();
        }
    }

    private void startAnim(boolean flag){
        // Rotation in degrees over 300 ms: 0→135 when flag is true (panel opening), 135→0 when it
        // is false.
        int from = 135;
        int to = 0;
        if (flag){
            from = 0;
            to = 135;
        }

        animation = AnimUtil.createRotationAnimator(btnPlus,300,from,to);
        animation.start();
    }

    @Override
    public TextView getCountdownView() {
        return tvTime;
    }


}

/*
 * Runs a video consultation screen that pairs two cloud video views with a text chat panel, and
 * hands call, messaging and navigation logic to JKTTRTCVideoConsultPresenter. The activity
 * implements both the video and the chat view contracts: the presenter pulls widgets through the
 * getters and pushes doctor info, countdown and visibility changes back. initData needs the
 * widgets found by initView, and initListener needs the adapter built in initData. initData may
 * also join the room at once. The more-actions panel is a fragment shown and hidden through
 * showMoreAction, with the plus button's rotation kept in step.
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
import com.dj.health.operation.presenter.JKTTRTCVideoConsultPresenter;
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

public class JKTTRTCVideoConsultActivity extends BaseActivity implements IVideoContract.IView, IChatContract.IView, View.OnClickListener {

  /**
   * Created in initData and null until then, which is why join() checks it.
   */
  private JKTTRTCVideoConsultPresenter presenter;

  private TXCloudVideoView mLocalVideoView;//本地预览
  private TXCloudVideoView mRemoteVideoView;//远端画面

  //视频部分控件
  private FrameLayout rootView;
  private TextView btnClose;
  private TextView tvUserJoined;
  private FrameLayout layoutVideo;//视频layout
  private LinearLayout largeView;//大窗口
  private LinearLayout smallView;//小窗口
  private ImageView btnFullScreen;//全屏还是小屏
  private TextView tvName;//名称
  private ImageView ivDoctorAvatar;
  private TextView tvTime;
  private TextView tvNumber;
  private TextView tvScore;
  private Star star;
  private LinearLayout layoutHeaderAction;
  private TextView btnFindDetail;//查找详情
  private TextView btnFindPerscription;//查看处方

  //消息部分
  private RelativeLayout layoutChat;//消息布局
  private RecyclerView chatListView;//消息列表
  private View layoutFooter;//底部发送布局
  private ImageView btnPlus;//拓展
  private TextView btnSend;//发送按钮
  private EditText etContent;//发送内容
  private ImageView btnVoice;//是否是长按语音
  private AudioRecorderButton recorderButton;//录音button
  private LinearLayout layoutMoreAction;//展开布局

  private ChatAdapter chatAdapter;//聊天列表适配器
  private ChatTabMoreActionFragment chatTabMoreActionFragment;//聊天更多选项

  //窗口变化
  private boolean isFullScreen = true;
  /**
   * Toggled only by setVoiceView. True means the recorder button replaces the text field.
   */
  private boolean isClickVoice = false;//语音model
  /**
   * Tracks whether the plus button is in its opened state. It flips on each tap and is reset to
   * false 300 ms after a hide in showMoreAction.
   */
  private boolean isClicked = false;//plus是否是点击状态
  private ObjectAnimator animation;//动画
  /**
   * True until the first showMoreAction call, which then skips the rotation so the initial hide
   * from initFragments does not spin the plus button.
   */
  private boolean isInit = true;


  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_trtc_video_call);
    // 保持屏幕常亮
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }

  @Override
  public void initData() {
    // The fragment is added and hidden first, so later showMoreAction calls find a fragment to
    // toggle.
    initFragments();
    ReservationInfo reservationInfo = getIntent().getParcelableExtra("data_reservation");
    chatAdapter = new ChatAdapter(new ArrayList<>());
    // chatListView must already be found by initView, or these calls throw NullPointerException.
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    chatListView.setLayoutManager(linearLayoutManager);
    chatListView.setAdapter(chatAdapter);
    chatAdapter.bindToRecyclerView(chatListView);

    presenter = new JKTTRTCVideoConsultPresenter(this, this);
    presenter.subscribe();
    // Room details are bound only when the reservation carries room info. The IM id and token from
    // LoginManager are passed along with the video channel and the doctor.
    if(reservationInfo != null && reservationInfo.roomInfo != null){
      presenter.bindData(reservationInfo);
      TokenInfo tokenInfo = LoginManager.getInstance().getIMToken();
      presenter.bindData(reservationInfo.roomInfo.video_channel, tokenInfo.imId, tokenInfo.imToken, reservationInfo.roomInfo.doctor);
    }
    //判断是否需要继续做加入房间操作
    if(reservationInfo != null && reservationInfo.joinRoomNow){
      // joinRoomNow is checked separately from roomInfo, so join can run even when the room data
      // above was not bound.
      presenter.join();
    }
  }

  @Override
  public void initView() {

    //视频布局
    rootView = findViewById(R.id.rootview);
    btnClose = findViewById(R.id.btn_close);
    tvUserJoined = findViewById(R.id.tv_userjoined);
    layoutVideo = findViewById(R.id.layout_video);
    largeView = findViewById(R.id.large_view);
    smallView = findViewById(R.id.small_view);
    mLocalVideoView = findViewById(R.id.trtc_tc_cloud_view_large);
    mRemoteVideoView = findViewById(R.id.trtc_tc_cloud_view_small);
    btnFullScreen = findViewById(R.id.btn_full_screen);
    tvName = findViewById(R.id.tv_name);
    ivDoctorAvatar = findViewById(R.id.iv_avatar);
    tvTime = findViewById(R.id.tv_countdown_time);
    tvNumber = findViewById(R.id.tv_number);
    tvScore = findViewById(R.id.tv_score);
    star = findViewById(R.id.rb_star);
    layoutHeaderAction = findViewById(R.id.layout_action);
    // Overrides whatever orientation the layout declares, stacking the detail and prescription
    // buttons vertically.
    layoutHeaderAction.setOrientation(LinearLayout.VERTICAL);
    btnFindDetail = findViewById(R.id.btn_find_detail);
    btnFindPerscription = findViewById(R.id.btn_find_perscription);

    //聊天布局
    layoutChat = findViewById(R.id.layout_chat);
    chatListView = findViewById(R.id.chat_listview);
    layoutFooter = findViewById(R.id.layout_footer);
    btnPlus = findViewById(R.id.btn_plus);
    btnSend = findViewById(R.id.btn_send);
    etContent = findViewById(R.id.et_content);

    ImageChangeUtil.changeBackIcon(this, btnClose);
    ImageChangeUtil.changeBtnPlusIcon(this, btnPlus);
    addExcludeView(btnSend);

    btnVoice = findViewById(R.id.btn_voice);
    recorderButton = findViewById(R.id.recorder_button);
    // Voice input starts hidden here, but setVoiceView can still toggle the recorder into view.
    btnVoice.setVisibility(View.GONE);
    recorderButton.setVisibility(View.GONE);

    layoutMoreAction = findViewById(R.id.layout_more_action);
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
        // Seconds are truncated, so 3.8 s becomes 3. The recording is posted on the default
        // EventBus for subscribers rather than sent directly.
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
        // The send button is shown only while the field holds text.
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
        // Matches the keyboard's send action or a hardware Enter key. Because && binds tighter
        // than ||, the null check applies only to the Enter test.
        if (actionId == EditorInfo.IME_ACTION_SEND ||  event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
          // Enter produces both a down and an up event. Sending only on ACTION_UP, or when there
          // is no event, sends once, while returning true for both keeps Enter from reaching the
          // field.
          if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
            String content = etContent.getText().toString();
            presenter.sendMsg(content);
          }
          return true;
        }
        return false;
      }
    });

    // Uses chatAdapter, so initData must have run before this.
    RecyclerViewUtil.addOnLayoutChange(chatListView, chatAdapter);

    setOnClickOutsideListener(new OnClickOutSideListener() {
      @Override
      public void onCallback() {
        // A tap outside becomes an event that subscribers act on to close the tab panel, rather
        // than hiding it directly here.
        EventBus.getDefault().post(new Event.CloseTabFunctionEvent());
      }
    });
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_find_detail:
        presenter.clickDetail();
        break;
      case R.id.btn_find_perscription:
        presenter.clickPerscription();
        break;
      case R.id.btn_close:
        //关闭操作
        presenter.clickBack();
        break;
      case R.id.btn_plus:
        //更多事件
        isClicked = !isClicked;
        if(isClicked){
          presenter.clickPlus();
        }else {
          showMoreAction(true);
        }
        break;
      case R.id.btn_send:
        //发送消息
        presenter.clickSend();
        break;
      case R.id.btn_full_screen:
        //切换大图小图
        isFullScreen = !isFullScreen;
        switchFullScreen();
        break;
      case R.id.small_view:
        //切换屏幕到小窗口
        presenter.switchSmallWindow();
        break;
      case R.id.iv_avatar:
        //跳转到医生详细页面
        presenter.clickDoctor();
        break;
    }
  }

  /**
   * 切换全屏小屏显示模式
   */
  private void switchFullScreen() {
    // For example, after one tap isFullScreen is false: the large view is hidden, the button shows
    // the enlarge icon and the presenter receives false.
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
  protected void onDestroy() {
    super.onDestroy();
    presenter.unsubscribe();
    // presenter is assigned in initData, so this assumes initData ran.
    presenter.onDestory();
    // 允许屏幕熄灭
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }

  /**
   * 是否返回退出Activity
   *
   * @param keyCode 从按键传过来的参数
   * @param event   是否是按下还是弹起事件参数
   * @return
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back is routed to the presenter, the same path the close button takes, and super is not
    // called for this key.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      presenter.clickBack();
      return false;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Every result is forwarded to TakephotoUtil after the base class has handled it.
    TakephotoUtil.onActivityResult(requestCode, resultCode, data);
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

  /**
   * 设置医生信息
   * @param info
   */
  @Override
  public void setDoctorInfo(DoctorInfo info) {
    // A null info is ignored, leaving the header unchanged.
    if(info == null){
      return;
    }
    // The name resource is formatted with the name plus the department and job title joined by a
    // space. Html.fromHtml lets any markup in that resource style the text.
    tvName.setText(Html.fromHtml(getString(R.string.txt_item_doctor_name, info.name, info.deptName + " " + info.getJobTitle())));
    String avatarUrl = info.avatarUrl;
    GlideUtil.glide(this, ivDoctorAvatar, avatarUrl, R.drawable.default_avatar_rect);
    tvNumber.setText(getString(R.string.txt_number_commit, info.scoreTimes));
    star.setMark((float) info.score);
    // Appending to an empty string prints the raw double, so 4.5 shows as "4.5".
    tvScore.setText(info.score + "");
  }

  @Override
  public View getFooterView() {
    return layoutFooter;
  }

  @Override
  public void openVoiceView(boolean isOpen) {

  }

  @Override
  public void setPatientInfo(GetRoomInfoRespInfo info) {

  }

  /**
   * 更换语音、文字
   */
  @Override
  public void setVoiceView() {
    // Each call flips the mode, so calls alternate between the recorder and text input.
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
  public View getTitleView() {
    return null;
  }

  @Override
  public void showFullScreenView(boolean isShow) {
    btnFullScreen.setVisibility(isShow? View.VISIBLE : View.GONE);
  }

  @Override
  public int getRootViewId() {
    return R.layout.activity_video_call;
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
  public TXCloudVideoView getLocalPreviewView() {
    return mLocalVideoView;
  }

  @Override
  public TXCloudVideoView getRemoteView() {
    return mRemoteVideoView;
  }

  private void initFragments() {
    chatTabMoreActionFragment = ChatTabMoreActionFragment.newInstance(null, null);
    getSupportFragmentManager()
      .beginTransaction()
      .add(R.id.layout_more_action, chatTabMoreActionFragment)
      .commit();
    // isInit is still true here, so this first call skips the animation and only hides the panel.
    showMoreAction(true);
  }

  public boolean isShow() {
    return layoutMoreAction.getVisibility() == View.VISIBLE;
  }


  /**
   * 显示更多选项
   * @param isHide
   */
  public void showMoreAction(boolean isHide) {
    // Returns early before initFragments has created the fragment, so such calls do nothing.
    if (chatTabMoreActionFragment == null) return;
    if (isInit) isInit = false;
    else {
      // Hiding an open panel rotates the plus icon from 135 to 0, then clears isClicked after 300
      // ms, the same length as the animation in startAnim.
      if(isHide){
        if(isShow()){
          startAnim(false);
        }
        btnPlus.postDelayed(new Runnable() {
          @Override
          public void run() {
            isClicked = false;
          }
        }, 300);
      }else {
        // When showing, the rotation follows isClicked: true rotates 0 to 135, false rotates 135
        // to 0.
        startAnim(isClicked);
      }
    }
    // The container's visibility and the fragment's hidden state change together, in one committed
    // transaction.
    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    if(isHide) {
      layoutMoreAction.setVisibility(View.GONE);
      ft.hide(chatTabMoreActionFragment);
    }
    else {
      layoutMoreAction.setVisibility(View.VISIBLE);
      ft.show(chatTabMoreActionFragment);
    }
    ft.commit();
  }

  /**
   * 开启动画
   *
   * @param isHide
   */
  private void startAnim(boolean isHide) {
    // The defaults rotate from 135 to 0. isHide true reverses this to 0 to 135, over 300 ms.
    int form = 135;
    int to = 0;
    if (isHide) {
      form = 0;
      to = 135;
    }
    // Replaces any earlier animator reference without cancelling it.
    animation = AnimUtil.createRotationAnimator(btnPlus, 300, form, to);
    animation.start();
  }

  @Override
  public TextView getCountdownView() {
    return tvTime;
  }

  @Override
  public TextView getUserJoinedView() {
    return tvUserJoined;
  }

  public void join() {
    // presenter is null until initData runs, so calling join earlier does nothing.
    if (presenter != null) {
      presenter.join();
    }
  }
}

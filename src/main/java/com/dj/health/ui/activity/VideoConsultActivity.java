/*
 * Runs a video consultation screen with a chat panel over it. initView finds the views; initData
 * builds the chat list and VideoConsultPresenter, passes it the reservation from the intent and
 * joins; initListener wires clicks, the send key, a drag handle and a keyboard listener. The
 * activity is the view for both contracts: it gives the presenter its large and small views, edit
 * field, list and adapter, and gets doctor info back through setDoctorInfo. The chat panel's
 * height is changed in three places: a delayed cap at 30% of the screen, keyboard changes, and
 * handle drags. While the keyboard shows, the last two are limited by getSpaceHeight. initView
 * must run before initData, and initData before initListener, because each uses fields the
 * previous one sets.
 */
package com.dj.health.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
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
import com.dj.health.bean.ReservationInfo;
import com.dj.health.bean.response.GetRoomInfoRespInfo;
import com.dj.health.operation.inf.IChatContract;
import com.dj.health.operation.inf.IVideoContract;
import com.dj.health.operation.presenter.VideoConsultPresenter;
import com.dj.health.tools.ImageChangeUtil;
import com.dj.health.tools.RecyclerViewUtil;
import com.dj.health.tools.softinput.KeyboardChangeListener;
import com.dj.health.tools.takephoto.TakephotoUtil;
import com.dj.health.utils.CLog;
import com.ha.cjy.common.ui.base.BaseActivity;
import com.ha.cjy.common.ui.widget.Star;
import com.ha.cjy.common.util.GlideUtil;
import com.ha.cjy.common.util.ScreenUtil;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;

public class VideoConsultActivity extends BaseActivity implements IVideoContract.IView, IChatContract.IView, View.OnClickListener {
    private RecyclerView chatListView;
    private EditText etContent;
    private TextView btnSend;
    private ImageView btnPlus;
    private FrameLayout rootView;
    private VideoConsultPresenter presenter;
    private TextView btnClose;
    private RelativeLayout layoutChat;
    private LinearLayout largeView;
    private LinearLayout smallView;
    private ImageView ivDoctorAvatar;
    private TextView tvName;
    private TextView btnFindDetail;
    private ImageView btnHandler;
    private TextView tvTime;
    private TextView tvNumber;
    private TextView tvScore;
    private Star star;
    private ChatAdapter chatAdapter;
    /**
     * Written only by the keyboard listener. While it is true, handle drags are also capped to the
     * space above the keyboard.
     */
    private boolean isShowKeyBoard = false;
    /**
     * Updated only when the keyboard shows, so it keeps the last height after the keyboard hides.
     * Only getSpaceHeight reads it.
     */
    private int mKeyboardHeight;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_call);
    }


    @Override
    public void initData() {
        Intent i = getIntent();
        // This may be null. The presenter is then never bound, but it still joins.
        ReservationInfo data = i.getParcelableExtra("data_reservation");

        // The adapter starts with an empty list. Messages reach it through the presenter, which
        // gets it from getAdapter.
        chatAdapter = new ChatAdapter(new ArrayList<>());

        LinearLayoutManager manager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        chatListView.setLayoutManager(manager);
        chatListView.setAdapter(chatAdapter);
        chatAdapter.bindToRecyclerView(chatListView);

        // The activity is passed both as context and as the contract view. subscribe is called
        // before any bindData.
        presenter = new VideoConsultPresenter(this, this);
        presenter.subscribe();

        // Both the reservation and its roomInfo must be present, or else reading video_channel
        // would throw.
        if (data != null && data.roomInfo != null) {
            presenter.bindData(data);
            presenter.bindData(data.roomInfo.video_channel,"0");

        }

        presenter.join();
    }

    @Override
    public void initView() {
        rootView = (FrameLayout) findViewById(R.id.rootview);

        btnClose = (TextView) findViewById(R.id.btn_close);
        largeView = (LinearLayout) findViewById(R.id.large_view);
        smallView = (LinearLayout) findViewById(R.id.small_view);
        tvName = (TextView) findViewById(R.id.tv_name);
        ivDoctorAvatar = (ImageView) findViewById(R.id.iv_avatar);
        tvTime = (TextView) findViewById(R.id.tv_countdown_time);
        tvNumber = (TextView) findViewById(R.id.tv_number);
        tvScore = (TextView) findViewById(R.id.tv_score);
        star = (Star) findViewById(R.id.rb_star);
        btnFindDetail = (TextView) findViewById(R.id.btn_find_detail);

        btnHandler = (ImageView) findViewById(R.id.btn_handler);
        layoutChat = (RelativeLayout) findViewById(R.id.layout_chat);
        chatListView = (RecyclerView) findViewById(R.id.chat_listview);
        btnPlus = (ImageView) findViewById(R.id.btn_plus);
        btnSend = (TextView) findViewById(R.id.btn_send);
        etContent = (EditText) findViewById(R.id.et_content);


        ImageChangeUtil.changeBackIcon(this, btnClose);
        ImageChangeUtil.changeBtnPlusIcon(this, btnPlus);
        addExcludeView(btnSend);
    }

    @Override
    public void initListener() {
        btnClose.setOnClickListener(this);
        btnPlus.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        smallView.setOnClickListener(this);
        ivDoctorAvatar.setOnClickListener(this);
        btnFindDetail.setOnClickListener(this);
        etContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // This fires for the keyboard's send action or for a hardware Enter key.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {

                    // For a key event, only ACTION_UP sends. ACTION_DOWN is consumed with true, so
                    // one Enter press sends once and the default Enter handling is skipped.
                    if (event != null && event.getAction() != KeyEvent.ACTION_UP) {
                        return true;
                    }


                    // The raw text is handed over as it is, including when it is empty. Any check
                    // or clearing of the field is left to the presenter.
                    String content = etContent.getText().toString();
                    presenter.sendMsg(content);

                    return true;
                }

                return false;
            }
        });

        // This uses chatAdapter, which initData creates, so initData must have run already.
        RecyclerViewUtil.addOnLayoutChange(chatListView, chatAdapter);

        btnHandler.setOnTouchListener(new HandlOnTouchListener());


        // After a 200 ms delay the panel has been measured, so getMeasuredHeight gives a real
        // value instead of 0.
        layoutChat.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The cap is 30% of the screen height. Example: on a 1920 px screen max is 576, so
                // a panel measured at 700 is set to 576, and one measured at 400 stays at 400.
                int max = (int) (getHeight() * 1.0 * 0.3);
                int initH = layoutChat.getMeasuredHeight();
                if (initH > max) {
                    initH = max;
                }

                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) layoutChat.getLayoutParams();
                lp.height = initH;
                layoutChat.setLayoutParams(lp);
            }
        }, 200);


        KeyboardChangeListener listener = new KeyboardChangeListener(this);
        listener.setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                CLog.e("onKeyboardChange", "isShow = [" + isShow + "], keyboardHeight = [" + keyboardHeight + "]");
                // The flag is updated on every change, but the stored keyboard height is updated
                // only when it shows.
                isShowKeyBoard = isShow;
                if (isShow) {
                    mKeyboardHeight = keyboardHeight;
                }
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) layoutChat.getLayoutParams();
                int h = layoutChat.getHeight();
                // Only a showing keyboard changes the height, which is the smaller of the current
                // height and the free space. When the keyboard hides, the panel keeps that reduced
                // height.
                if (isShow) {
                    int spaceHeight = getSpaceHeight();
                    int calculateHeight;
                    if (h < spaceHeight) {
                        calculateHeight = h;
                    } else {
                        calculateHeight = spaceHeight;
                    }

                    lp.height = calculateHeight;
                    layoutChat.setLayoutParams(lp);
                }
            }
        });
    }

    /**
     * This is the room left for the panel: screen height minus keyboard height minus 168 dp.
     * Example: on a 1920 px screen with an 800 px keyboard at density 3, it is 1920 - 800 - 504 =
     * 616.
     */
    private int getSpaceHeight() {
        return getHeight() - mKeyboardHeight - ScreenUtil.dip2px(this, 168);
    }

    @Override
    public void onClick(View v) {
        // Each click is handed to the presenter. No click changes the layout here.
        switch (v.getId()) {
            case R.id.btn_close:
                presenter.clickBack();
                break;
            case R.id.btn_find_detail:
                presenter.clickDetail();
                break;
            case R.id.btn_plus:
                presenter.clickPlus();
                break;
            case R.id.btn_send:
                presenter.clickSend();
                break;
            case R.id.iv_avatar:
                presenter.clickDoctor();
                break;
            case R.id.small_view:
                presenter.switchSmallWindow();
                break;
        }
    }

    @Override
    public TextView getUserJoinedView() {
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
    public TextView getCountdownView() {
        return null;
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
        return null;
    }

    @Override
    public TXCloudVideoView getRemoteView() {
        return null;
    }


    @Override
    public void setVoiceView() {

    }

    @Override
    public void openVoiceView(boolean open) {

    }

    @Override
    public void showFullScreenView(boolean isShowHandler) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.unsubscribe();
        presenter.onDestory();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to presenter.clickBack. super.onKeyDown is skipped for this key, so the
        // default back handling is not started here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            presenter.clickBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also passed to TakephotoUtil, after the base class has handled it.
        TakephotoUtil.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Resizes the chat panel as the handle is dragged vertically. Dragging up makes the panel
     * taller. The bounds depend on the screen, the handle height and whether the keyboard is
     * shown.
     */
    private class HandlOnTouchListener implements View.OnTouchListener {
        private float mLastX;
        private float mLastY;
        /**
         * These three fields start at 0 and are filled in on the first ACTION_MOVE. A value that
         * is still 0 is read again on the next move.
         */
        private int parentHeight;
        private int handlHeight;
        private int paddintTop;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw coordinates are relative to the screen, so moving the panel does not
                    // shift the reference point between events.
                    mLastX = event.getRawX();
                    mLastY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float x = event.getRawX();
                    float xDistance = x - mLastX;

                    float y = event.getRawY();
                    float yDistance = y - mLastY;

                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) layoutChat.getLayoutParams();
                    int h = layoutChat.getHeight();
                    if (parentHeight == 0) {
                        parentHeight = getHeight();
                    }
                    if (handlHeight == 0) {
                        // This records the handle's height at the first move.
                        handlHeight = btnHandler.getHeight();
                    }
                    if (paddintTop == 0) {
                        // The fixed 15 px gap is added to the handle height to give the minimum
                        // panel height.
                        paddintTop = 15;
                    }


                    // Screen y grows downward, so a finger moving up gives a negative yDistance
                    // and a taller panel. Example: h = 400 and the finger moves up 50 px, so the
                    // result is 450. With a 60 px handle on a 1920 px screen, it is then held
                    // within 75 to 1860.
                    int calculateHeight = (int) (h - yDistance);
                    // The lower bound is the handle height plus 15 px. The upper bound is the
                    // screen height minus that same height.
                    if (calculateHeight < handlHeight + paddintTop) {
                        calculateHeight = handlHeight + paddintTop;
                    }
                    // At most, the panel is the screen height minus the handle height alone, not
                    // minus the 15 px gap as well.
                    if (calculateHeight > parentHeight - handlHeight) {
                        calculateHeight = parentHeight - handlHeight;
                    }

                    // With the keyboard up, the keyboard limit replaces the upper bound whenever
                    // it is smaller. Example: with 616 px of space, a drag to 900 is set to 616.
                    if (isShowKeyBoard) {
                        int spaceHeight = getSpaceHeight();

                        if (calculateHeight >= spaceHeight) {
                            calculateHeight = spaceHeight;
                        }
                    }

                    // The reference point moves to the current position, so each move applies only
                    // the change since the last event.
                    mLastX = event.getRawX();
                    mLastY = event.getRawY();
                    lp.height = calculateHeight;
                    layoutChat.setLayoutParams(lp);
                    break;
                default:
                    break;
            }
            // Every event is consumed. Returning true on ACTION_DOWN is what lets the handle
            // receive the following ACTION_MOVE events.
            return true;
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

    /**
     * This is the full screen height from ScreenUtil, not the height of this activity's views. All
     * the panel height limits are based on it.
     */
    private int getHeight() {
        return ScreenUtil.getScreenHeight(this);
    }

    @Override
    public void setPatientInfo(GetRoomInfoRespInfo data) {

    }

    @Override
    public void setDoctorInfo(DoctorInfo data) {
        // A null doctor leaves the header unchanged.
        if (data == null) {
            return;
        }

        // The string resource is filled with the doctor's name and "department job-title" joined
        // by a space, then rendered as HTML.
        tvName.setText(Html.fromHtml(getString(R.string.txt_item_doctor_name,
                data.name,
                data.deptName + " " + data.getJobTitle())));

        // If the avatar URL gives no image, the default_avatar_rect drawable is shown instead.
        GlideUtil.glide(this, ivDoctorAvatar, data.avatarUrl, R.drawable.default_avatar_rect);

        tvNumber.setText(getString(R.string.txt_number_commit, data.scoreTimes));
        star.setMark((float) data.score);
        // Joining with "" turns the numeric score into text. The same score also sets the star
        // widget's mark.
        tvScore.setText("" + data.score);
    }


}

/*
 * Fast-consultation chat screen: a horizontal list of suggested questions, a vertical chat list,
 * and a footer with text, voice and "more action" input. After the views and adapters are built,
 * FastConsultChatPresenter is created, subscribed and bound. Taps and the keyboard send action are
 * forwarded to the presenter, which reaches the views back through the getter methods. Finished
 * voice recordings and taps outside excluded views are posted on the default EventBus rather than
 * handled here. A more-action fragment inside layout_more_action is shown or hidden by
 * showMoreAction, which also rotates the plus button. isClicked and isInit hold the toggle state
 * shared by onClick, showMoreAction and the delayed reset. MediaManager follows the activity's
 * resume, pause and destroy.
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
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.adapter.CustomServiceQuestionAdapter;
import com.dj.health.adapter.FastChatAdapter;
import com.dj.health.bean.Recorder;
import com.dj.health.constants.Event;
import com.dj.health.operation.inf.IFastChatContract;
import com.dj.health.operation.presenter.FastConsultChatPresenter;
import com.dj.health.tools.ImageChangeUtil;
import com.dj.health.tools.RecyclerViewUtil;
import com.dj.health.tools.takephoto.TakephotoUtil;
import com.dj.health.tools.voice.AudioRecorderButton;
import com.dj.health.tools.voice.MediaManager;
import com.dj.health.ui.fragment.ChatTabMoreActionFragment;
import com.ha.cjy.common.ui.base.BaseActivity;
import com.ha.cjy.common.util.AnimUtil;
import com.ha.cjy.common.util.StringUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class FastConsultChatActivity extends BaseActivity implements View.OnClickListener,IFastChatContract.IView {
    private ImageView btnBack;

    private TextView tvTitle;

    private ImageView btnAction;

    private ImageView btnPlus;

    private TextView btnSend;

    private EditText etContent;

    private View layoutFooter;

    private RecyclerView chatListView;

    private RecyclerView questionListView;

    private CustomServiceQuestionAdapter questionAdapter;

    private FastChatAdapter chatAdapter;

    private IFastChatContract.IPresenter presenter;

    /**
     * True while the recorder button replaces the text field; flipped on each setVoiceView call.
     */
    private boolean isClickVoice = false;

    private ImageView btnVoice;

    private AudioRecorderButton recorderButton;

    private ObjectAnimator animation;

    private ChatTabMoreActionFragment chatTabMoreActionFragment;

    private LinearLayout layoutMoreAction;

    /**
     * Plus-button toggle: the first tap sets it true and asks the presenter to open the panel, the
     * next sets it false and hides the panel. Hiding also resets it to false after 300 ms.
     */
    private boolean isClicked = false;

    /**
     * 是否初始化布局
     */
    private boolean isInit = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_consult_chat);
    }

    @Override
    public void initData() {
        // Runs before the adapters and presenter are set up. It uses layoutMoreAction, so initView
        // must already have run.
        initFragments();
        questionAdapter = new CustomServiceQuestionAdapter();
        LinearLayoutManager questionLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        questionListView.setLayoutManager(questionLayoutManager);
        questionListView.setAdapter(questionAdapter);

        // The chat adapter starts with an empty list and is bound to chatListView right after
        // being attached.
        chatAdapter = new FastChatAdapter(new ArrayList<>());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        chatListView.setLayoutManager(layoutManager);
        chatListView.setAdapter(chatAdapter);
        chatAdapter.bindToRecyclerView(chatListView);

        // Created only after both adapters exist, so getAdapter and getQuestionAdapter return
        // non-null values once subscribe and bindData run.
        presenter = new FastConsultChatPresenter(this, this);
        presenter.subscribe();
        presenter.bindData();
    }

    @Override
    public void initView() {
        btnBack = (ImageView) findViewById(R.id.btn_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.txt_fast_consult));
        btnAction = (ImageView) findViewById(R.id.btn_action);
        // INVISIBLE rather than GONE, so the title bar keeps its layout; the button still gets a
        // click listener.
        btnAction.setVisibility(View.INVISIBLE);
        btnPlus = (ImageView) findViewById(R.id.btn_plus);
        btnSend = (TextView) findViewById(R.id.btn_send);
        etContent = (EditText) findViewById(R.id.et_content);
        layoutFooter = findViewById(R.id.layout_footer);
        chatListView = (RecyclerView) findViewById(R.id.chat_listview);
        questionListView = (RecyclerView) findViewById(R.id.list_question);

        ImageChangeUtil.changeBtnPlusIcon(this, btnPlus);

        // Registered as an excluded view, like layoutMoreAction below, for the outside-click
        // handling set up in initListener.
        addExcludeView(btnSend);

        btnVoice = (ImageView) findViewById(R.id.btn_voice);
        recorderButton = (AudioRecorderButton) findViewById(R.id.recorder_button);
        // Hidden until openVoiceView(true) is called.
        btnVoice.setVisibility(View.GONE);

        layoutMoreAction = (LinearLayout) findViewById(R.id.layout_more_action);

        addExcludeView(layoutMoreAction);
    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(this);
        btnPlus.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        btnAction.setOnClickListener(this);
        btnVoice.setOnClickListener(this);
        recorderButton.setAudioFinishRecorderListener(new AudioRecorderButton.AudioFinishRecorderListener() {
            @Override
            public void onFinish(float seconds, String filePath) {
                // The duration is truncated to whole seconds, so a 3.8 s recording is stored as 3.
                Recorder recorder = new Recorder((int)seconds, filePath);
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
                // The send button is visible only while the field holds text; it disappears again
                // once the field is cleared.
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
                // Handles both the IME send action and a hardware or virtual Enter key.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // the soft keyboard's send action comes without a key event
                    if (event != null && event.getAction() != KeyEvent.ACTION_UP) {
                        // Enter's ACTION_DOWN is consumed without sending, so a key press sends
                        // once, on ACTION_UP. The IME action has a null event and sends straight
                        // away.
                        return true;
                    }
                    // The text goes to the presenter as typed, with no trimming or empty check
                    // here.
                    String message = etContent.getText().toString();
                    presenter.sendMsg(message);
                    return true;
                }
                return false;
            }
        });

        RecyclerViewUtil.addOnLayoutChange(chatListView, chatAdapter);

        setOnClickOutsideListener(new OnClickOutSideListener() {
            @Override
            public void onCallback() {
                // A tap outside the excluded views asks listeners to close any open tab panel.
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
                // Trace: isClicked false → tap → true → presenter.clickPlus(); tap again → false →
                // showMoreAction(true) hides the panel.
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
                // The button is passed so the presenter can anchor its response to that view.
                presenter.clickAction(btnAction);
                break;
            case R.id.btn_voice:
                presenter.clickVoice();
                break;
        }
    }

    @Override
    public View getFooterView() {
        return layoutFooter;
    }

    @Override
    public View getTitleView() {
        return tvTitle;
    }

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
    public void openVoiceView(boolean isOpen) {
        if (isOpen) {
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
    public CustomServiceQuestionAdapter getQuestionAdapter() {
        return questionAdapter;
    }

    @Override
    public FastChatAdapter getAdapter() {
        return chatAdapter;
    }

    @Override
    protected void onResume() {
        super.onResume();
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
        // The presenter is torn down before the shared media player is released.
        presenter.onDestory();
        presenter.unsubscribe();
        MediaManager.release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            presenter.clickBack();
            // Back is routed to the presenter and false is returned without calling super, so the
            // default back handling does not run here.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to TakephotoUtil so that photos picked through the more-action
        // panel reach it.
        TakephotoUtil.onActivityResult(requestCode, resultCode,data);
    }

    /**
     * 显示更多操作的fragment
     */
    private void initFragments() {
        Bundle bundle = new Bundle();
        bundle.putString("data_type", "fast_consult_type");
        chatTabMoreActionFragment = ChatTabMoreActionFragment.newInstance(bundle, null);

        // The fragment is added and then hidden at once. This first showMoreAction call only
        // clears isInit and runs no animation.
        getSupportFragmentManager().beginTransaction().add(R.id.layout_more_action, chatTabMoreActionFragment).commit();
        showMoreAction(true);
    }

    public boolean isShow() {
        // Visibility of the container is the source of truth for whether the panel is open.
        return layoutMoreAction.getVisibility() == View.VISIBLE;
    }

    /**
     * isHide=true hides the container and fragment; false shows them. Does nothing until
     * initFragments has created the fragment.
     */
    public void showMoreAction(boolean isHide) {
        if (chatTabMoreActionFragment == null) {
            return;
        }
        // The first call only consumes isInit, skipping the rotation on screen setup. Later calls
        // animate according to isHide and isClicked.
        if (isInit) {
            isInit = false;
        } else {
            if (isHide) {
                // The plus icon is rotated back only when the panel was actually open, so repeated
                // hides do not spin it.
                if (isShow()) {
                    startAnim(false);
                }
                // The reset waits 300 ms, the same length as the rotation animation, before the
                // next tap can reopen the panel.
                btnPlus.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isClicked = false;
                    }
                }, 300);
            } else {
                // When showing after a plus tap, isClicked is true, so the icon rotates from 0 to
                // 135 degrees.
                startAnim(isClicked);
            }
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!isHide) {
            layoutMoreAction.setVisibility(View.VISIBLE);
            transaction.show(chatTabMoreActionFragment);
        } else {
            layoutMoreAction.setVisibility(View.GONE);
            transaction.hide(chatTabMoreActionFragment);
        }
        transaction.commit();
    }

    /**
     * 开启动画，有顺序和逆序，正顺序
     *
     * @param isReverse 是否逆序
     */
    private void startAnim(boolean isReverse) {
        // 135 degrees is the open position and 0 is closed. startAnim(false) turns 135→0 and
        // startAnim(true) turns 0→135, each over 300 ms.
        int from = 135;
        int to = 0;
        if (isReverse) {
            from = 0;
            to = 135;
        }
        animation = AnimUtil.createRotationAnimator(btnPlus, 300, from, to);
        animation.start();
    }

}

/*
 * Pairs a chat presenter and a TRTC video presenter behind one object that serves both the chat
 * and the video presenter contracts of the consult activity. Chat calls go to ChatPresenter, and
 * room binding, join, leave and window layout go to TRTCVideoPresenter. It also listens on
 * EventBus for call, user-presence and layout events and updates the activity's waiting and
 * countdown views. The addLocal flag tracks which stream sits in the small window. subscribe must
 * run before any events are handled, and unsubscribe undoes it for this object and both children.
 */
package com.dj.health.operation.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dj.health.bean.ReservationInfo;
import com.dj.health.bean.response.GetRoomInfoRespInfo;
import com.dj.health.constants.Event;
import com.dj.health.operation.inf.IChatContract;
import com.dj.health.operation.inf.IVideoContract;
import com.dj.health.ui.activity.TRTCVideoConsultActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description 视频问诊聊天相关统一操作类
 */
public class TRTCVideoConsultPresenter implements IChatContract.IPresenter, IVideoContract.IPresenter {
    private Context context;
    private TRTCVideoConsultActivity activity;
    private ChatPresenter chatPresenter;
    private TRTCVideoPresenter videoPresenter;
    /**
     * True means local preview in the small window and remote video in the large one, matching
     * TRTCVideoPresenter.switchSmallWindow; onSwitchSmallWindowEvent keeps it in step with layout
     * changes made on the video side.
     */
    private boolean addLocal = true;

    public TRTCVideoConsultPresenter(Context context, TRTCVideoConsultActivity activity) {
        this.context = context;
        this.activity = activity;
        // Both sub-presenters are built here; TRTCVideoPresenter reads the preview and remote
        // views from the activity in its constructor, so the activity must already expose them.
        init();
    }

    private void init() {
        videoPresenter = new TRTCVideoPresenter(context, activity);
        chatPresenter = new ChatPresenter(context, activity);
    }


    @Override
    public void bindData(ReservationInfo reservationInfo) {
        // initData is called before every bind, so each reservation is bound right after the chat
        // presenter's own initialisation.
        chatPresenter.initData();
        chatPresenter.bindData(reservationInfo);
    }

    /**
     * Room-info binding does nothing in this presenter.
     */
    @Override
    public void bindData(GetRoomInfoRespInfo respInfo) {

    }

    @Override
    public void bindData(String channelId, String userId) {
        videoPresenter.bindData(channelId, userId);
    }

    @Override
    public void bindData(String channelId, String userId, String mUserSig, String mRemoteUid) {
        // This form passes the signature and remote user id along; TRTCVideoPresenter only builds
        // its TRTC instance and parameters here, and the room is entered later by join.
        videoPresenter.bindData(channelId, userId, mUserSig, mRemoteUid);
    }

    @Override
    public void sendMsg(String content) {
        chatPresenter.sendMsg(content);
    }

    @Override
    public void clickBack() {
        chatPresenter.clickBack();
    }

    public void switchSmallWindow() {
        // Flips the layout, e.g. true becomes false, which puts local video in the large window
        // and remote video in the small one.
        addLocal = !addLocal;
        videoPresenter.switchSmallWindow(addLocal);
    }

    public void switchSmallWindow(boolean local) {
        // Sets the layout directly instead of toggling, so repeated calls with the same value keep
        // the same arrangement.
        addLocal = local;
        videoPresenter.switchSmallWindow(addLocal);
    }

    private void finish() {
        if (context != null && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }


    @Override
    public void clickPlus() {
        chatPresenter.clickPlus();
    }

    @Override
    public void clickVoice() {
        chatPresenter.clickVoice();
    }

    @Override
    public void clickPhrase() {
        chatPresenter.clickPhrase();
    }

    @Override
    public void clickSend() {
        chatPresenter.clickSend();
    }

    @Override
    public void clickAction(View v) {
        chatPresenter.clickAction(v);
    }

    @Override
    public void clickDoctor() {
        chatPresenter.clickDoctor();
    }

    @Override
    public void clickPatient() {
        chatPresenter.clickPatient();
    }

    @Override
    public void clickDetail() {
        chatPresenter.clickDetail();
    }

    @Override
    public void clickPerscription() {
        chatPresenter.clickPerscription();
    }

    @Override
    public void join() {
        videoPresenter.join();

    }

    @Override
    public void leave() {
        videoPresenter.leave();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallPatientEvent(Event.CallPatientEvent event) {
        // Only a call-patient event whose action equals 3 ends the call: the waiting and countdown
        // views are hidden and the room is left.
        if (event != null && event.action == 3) {
            activity.getUserJoinedView().setVisibility(View.GONE);
            // The countdown view may be null, so it is checked; the user-joined view is used
            // without a check.
            TextView view = activity.getCountdownView();
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            leave();
        }
    }

    /**
     * 是否在房间中
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserJoinedEvent(Event.UserJoinedEvent event) {
        if (event != null) {
            // TRTCVideoPresenter posts true from onUserEnter and false from onUserExit, so the
            // waiting view is shown exactly while the other party is absent.
            if (event.userJoined) {
                activity.getUserJoinedView().setVisibility(View.GONE);
            } else {
                activity.getUserJoinedView().setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchSmallWindowEvent(Event.SwitchSmallWindowEvent event) {
        if (event != null) {
            // Records the layout reported by the video presenter, so the next no-argument toggle
            // starts from that value.
            addLocal = event.local;
        }
    }


    @Override
    public void onDestory() {
        // Leaving comes first so the room is exited while the video presenter still holds its TRTC
        // instance and handler.
        leave();
        chatPresenter.onDestory();
        videoPresenter.onDestory();
    }

    @Override
    public void subscribe() {
        // This object registers with EventBus itself, then each child registers its own
        // subscriptions.
        EventBus.getDefault().register(this);
        chatPresenter.subscribe();
        videoPresenter.subscribe();
    }

    @Override
    public void unsubscribe() {
        EventBus.getDefault().unregister(this);
        chatPresenter.unsubscribe();
        videoPresenter.unsubscribe();
    }
}

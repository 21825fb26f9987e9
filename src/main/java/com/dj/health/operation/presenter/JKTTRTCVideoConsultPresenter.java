/*
 * Drives a video consultation screen by combining a chat presenter and a TRTC video presenter
 * behind one presenter. It forwards chat clicks and message sending to the chat side, and room
 * binding, join and leave to the video side. Once subscribe has registered it on EventBus, it
 * reacts to call, join, user-joined and window-switch events on the main thread. A call response
 * first fetches the other side's device token over HTTP, then either refuses or accepts the call,
 * and accepting also joins the room. onDestory leaves the room before tearing down both child
 * presenters.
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
import com.dj.health.tools.JKTVideoManager;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.ui.activity.JKTTRTCVideoConsultActivity;
import com.ha.cjy.common.ui.dialog.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;

/**
 * 视频问诊
 */

public class JKTTRTCVideoConsultPresenter implements IChatContract.IPresenter, IVideoContract.IPresenter {

    private Context context;
    private ReservationInfo info;

    private ChatPresenter chatPresenter;
    private JKTTRTCVideoPresenter videoPresenter;

    private JKTTRTCVideoConsultActivity activity;

    /**
     * Holds the device token from the last getDeviceToken response. It stays empty until a
     * response arrives, and dealCall passes on whatever it holds.
     */
    private String targetDeviceToken = "";
    /**
     * Chooses the layout the video presenter applies: true puts the local preview in the small
     * window and the remote video in the large one. Both switchSmallWindow overloads and
     * SwitchSmallWindowEvent write it.
     */
    private boolean addLocal = true;

    public JKTTRTCVideoConsultPresenter(Context context, JKTTRTCVideoConsultActivity activity) {
        this.context = context;
        this.activity = activity;
        init();
    }

    /**
     * Both children get the same activity as their view. The video presenter reads the preview
     * views from it in its constructor, so those views must already exist here.
     */
    private void init() {
        videoPresenter = new JKTTRTCVideoPresenter(context, activity);
        chatPresenter = new ChatPresenter(context, activity);
    }

    @Override
    public void bindData(ReservationInfo info) {
        // Kept for getDeviceToken, which reads info.id, so this overload must run before any
        // CallResponseEvent arrives.
        this.info = info;
        chatPresenter.initData();
        chatPresenter.bindData(info);
    }

    @Override
    public void bindData(GetRoomInfoRespInfo info) {

    }

    @Override
    public void bindData(String channelId, String extra) {
        videoPresenter.bindData(channelId, extra);
    }

    @Override
    public void bindData(String mChannelId, String mUserId, String mUserSig, String mRemoteUid) {
        videoPresenter.bindData(mChannelId, mUserId, mUserSig, mRemoteUid);
    }

    @Override
    public void sendMsg(String text) {
        chatPresenter.sendMsg(text);
    }

    @Override
    public void clickBack() {
        chatPresenter.clickBack();
    }

    /**
     * Flips the current layout and applies it. For example, true becomes false, which moves the
     * local preview into the large window.
     */
    public void switchSmallWindow() {
        addLocal = !addLocal;
        videoPresenter.switchSmallWindow(addLocal);
    }

    public void switchSmallWindow(boolean addLocal) {
        this.addLocal = addLocal;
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
    public void clickAction(View view) {
        chatPresenter.clickAction(view);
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
        if (event != null) {
            if (event.action == 3) {
                activity.getUserJoinedView().setVisibility(View.GONE);
                TextView countdownView = activity.getCountdownView();
                if (countdownView != null) {
                    countdownView.setVisibility(View.GONE);
                }
                leave();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserJoinedEvent(Event.UserJoinedEvent event) {
        // Shows the joined-user view while the other party is absent and hides it once they are in
        // the room.
        if (event != null) {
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
            addLocal = event.local;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJoinRoomEvent(Event.JoinRoomEvent event) {
        if (event != null) {
            join();
        }
    }

    /**
     * 医生发起通话，病人回复
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallResponseEvent(Event.CallResponseEvent event) {
        // Handles the doctor's call: the patient's answer (refuse or accept) is acted on only
        // after the target device token has been fetched.
        if (event != null) {
            getDeviceToken(event.refuse);
        }
    }

    /**
     * Looks up the device token for the reservation id and passes it to dealCall from onNext.
     * onError only prints the error, so no answer is sent in that case. Exceptions thrown while
     * building or subscribing, such as info still being null, are caught and the loading dialog is
     * dismissed.
     */
    private void getDeviceToken(final boolean refuse) {
        try {
            Observable ob = HttpUtil.getDeviceToken(String.valueOf(info.id), "d");
            ob.subscribe(new Subscriber() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onNext(Object o) {
                    LoadingDialog.dismissDialog();
                    ResultInfo resultInfo = (ResultInfo) o;
                    targetDeviceToken = (String) resultInfo.result;
                    dealCall(refuse);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LoadingDialog.dismissDialog();
        }
    }

    /**
     * Both branches send this device's own token from JKTVideoManager along with the fetched
     * target token. Only accepting goes on to enter the room.
     */
    private void dealCall(boolean refuse) {
        if (refuse) {
            JKTVideoManager.getInstance().refuseVideo(context, JKTVideoManager.getInstance().getDeviceToken(context), targetDeviceToken);
        } else {
            JKTVideoManager.getInstance().acceptVideo(context, JKTVideoManager.getInstance().getDeviceToken(context), targetDeviceToken);
            join();
        }
    }

    @Override
    public void onDestory() {
        leave();
        chatPresenter.onDestory();
        videoPresenter.onDestory();
    }

    @Override
    public void subscribe() {
        // Registers this presenter and both children, so all of their @Subscribe handlers start
        // receiving events. unsubscribe mirrors this.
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

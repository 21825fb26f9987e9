/*
 * Pairs a chat presenter and a VideoPresenter behind one object that serves both presenter
 * contracts for the video consult activity. Chat calls are forwarded to ChatPresenter, and room
 * binding, join, leave and window switching go to VideoPresenter. Only the two-argument bindData
 * configures video; the signature form and the room-info form do nothing here. This object does
 * not register with EventBus itself; subscribe and unsubscribe only pass through to both children.
 */
package com.dj.health.operation.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.dj.health.bean.ReservationInfo;
import com.dj.health.bean.response.GetRoomInfoRespInfo;
import com.dj.health.operation.inf.IChatContract;
import com.dj.health.operation.inf.IVideoContract;
import com.dj.health.ui.activity.VideoConsultActivity;

/**
 * @Description 视频问诊聊天相关统一操作类
 */
public class VideoConsultPresenter implements IChatContract.IPresenter, IVideoContract.IPresenter {
    private Context context;
    private VideoConsultActivity activity;
    private ChatPresenter chatPresenter;
    private VideoPresenter videoPresenter;
    /**
     * Starts true, and only the no-argument switchSmallWindow changes it here.
     */
    private boolean addLocal = true;

    public VideoConsultPresenter(Context context, VideoConsultActivity activity) {
        this.context = context;
        this.activity = activity;
        init();
    }

    private void init() {
        videoPresenter = new VideoPresenter(context, activity);
        chatPresenter = new ChatPresenter(context, activity);
    }


    @Override
    public void bindData(ReservationInfo reservationInfo) {
        chatPresenter.initData();
        // initData runs before every bind, so each reservation is bound right after the chat
        // presenter's own initialisation.
        chatPresenter.bindData(reservationInfo);
    }

    @Override
    public void bindData(String channelId, String userId) {
        // Only the channel and user id reach the video presenter in this class.
        videoPresenter.bindData(channelId, userId);
    }

    @Override
    public void bindData(String channelId, String userId, String msig, String mRemoteUid) {

    }

    @Override
    public void bindData(GetRoomInfoRespInfo respInfo) {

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
        // Each call flips the flag, so the first call passes false and the second passes true.
        addLocal = !addLocal;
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

    @Override
    public void onDestory() {
        // Here chat is torn down first, then the room is left, then the video presenter is
        // destroyed.
        chatPresenter.onDestory();
        leave();
        videoPresenter.onDestory();
    }

    @Override
    public void subscribe() {
        // Subscription is delegated entirely; this object has no subscriber methods of its own.
        chatPresenter.subscribe();
        videoPresenter.subscribe();
    }

    @Override
    public void unsubscribe() {
        chatPresenter.unsubscribe();
        videoPresenter.unsubscribe();
    }
}

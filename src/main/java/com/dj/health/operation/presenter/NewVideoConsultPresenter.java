/*
 * Combines a chat screen and a video call behind one presenter for the consult activity. It builds
 * one ChatPresenter and one VideoPresenter over the same context and activity. Chat actions go to
 * the first, and call actions (token and channel binding, join, leave, window switching) go to the
 * second. It also listens on the default EventBus for call, join and window events and updates the
 * activity's views, so subscribe() must run before those events can reach it.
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
import com.dj.health.ui.activity.NewVideoConsultActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewVideoConsultPresenter implements IChatContract.IPresenter, IVideoContract.IPresenter {

    private ChatPresenter chatPresenter;
    private VideoPresenter videoPresenter;
    private NewVideoConsultActivity activity;
    /**
     * Records which side the small window shows and is passed to videoPresenter.switchSmallWindow.
     * It starts true, and window events from the bus can overwrite it.
     */
    private boolean addLocal = true;


    private Context context;

    public NewVideoConsultPresenter(Context context, NewVideoConsultActivity activity) {
        this.context = context;
        this.activity = activity;
        init();
    }


    /**
     * Both child presenters are created here, so every forwarding method below can call them
     * without a null check once the constructor returns.
     */
    private void init() {
        videoPresenter = new VideoPresenter(context, activity);
        chatPresenter = new ChatPresenter(context, activity);
    }



    @Override
    public void bindData(ReservationInfo reservationInfo) {
        chatPresenter.initData();
        chatPresenter.bindData(reservationInfo);
    }

    @Override
    public void bindData(GetRoomInfoRespInfo reservationInfo) {

    }

    @Override
    public void bindData(String appId, String userId, String token, String channelKey) {

    }

    @Override
    public void bindData(String token, String channelId) {
        videoPresenter.bindData(token, channelId);
    }


    @Override
    public void sendMsg(String msg) {
        chatPresenter.sendMsg(msg);
    }

    @Override
    public void clickBack() {
        chatPresenter.clickBack();
    }


    /**
     * Flips the stored flag and passes on the new value. From the initial true, the first call
     * sends false and the second sends true again.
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


    /**
     * Only an event whose action equals 3 acts here. It hides the joined-user view, hides the
     * countdown view if the activity has one, and then leaves the call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallPatientEvent(Event.CallPatientEvent event) {
        if (event != null && event.action == 3) {
            activity.getUserJoinedView().setVisibility(View.GONE);
            TextView textView = activity.getCountdownView();
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
            leave();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserJoinedEvent(Event.UserJoinedEvent event) {
        if (event != null) {
            if (event.userJoined) {
                activity.getUserJoinedView().setVisibility(View.GONE);
            } else {
                activity.getUserJoinedView().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Keeps the flag in step with the last posted window state, so a later switchSmallWindow()
     * toggles from that state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchSmallWindowEvent(Event.SwitchSmallWindowEvent event) {
        if (event != null) {
            addLocal = event.local;
        }
    }


    /**
     * The call is left before the child presenters are torn down.
     */
    @Override
    public void onDestory() {
        leave();
        chatPresenter.onDestory();
        videoPresenter.onDestory();
    }

    /**
     * Registers this presenter on the default EventBus and then the children. EventBus rejects a
     * second registration of the same object, so calls must alternate with unsubscribe().
     */
    @Override
    public void subscribe() {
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

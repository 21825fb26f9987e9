/*
 * Drives a two-party video call screen: it joins and leaves a channel through ShengWangModel,
 * receives that model's callbacks as an SWEventHandler, and places the resulting SurfaceViews into
 * the view's large and small containers. Callbacks that change the UI are turned into a Message
 * for mHandler, so the view work runs on the handler's looper instead of inside the callback. A
 * successful join shows the local preview in the small container, and the first remote frame puts
 * the remote view in the large one. Leaving clears both containers and resets the joined flag so
 * join() can run again. EventBus carries window-switch and user-joined notices out, and an
 * incoming IM message can end the call.
 */
package com.dj.health.operation.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.dj.health.R;
import com.dj.health.bean.IMMsgInfo;
import com.dj.health.constants.Event;
import com.dj.health.operation.inf.IVideoContract;
import com.dj.health.tools.shengwang.ShengWangModel;
import com.dj.health.tools.shengwang.model.SWEventHandler;
import com.dj.health.utils.CLog;
import com.dj.health.utils.JsonUtil;
import com.dj.health.utils.ToastUtil;
import com.ha.cjy.common.ui.dialog.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings("ALL")
public class VideoPresenter implements IVideoContract.IPresenter, SWEventHandler {

    private Context mContext;
    private final String TAG = "VideoPresenter";
    private IVideoContract.IView mView;
    private ShengWangModel mSWHelper;

    /**
     * Message.what codes for mHandler's switch; each SWEventHandler callback picks one so the
     * matching UI step runs in handleMessage.
     */
    private final int REMOTE_VIDEO_DECODE_CODE = 10;
    private final int LOCAL_VIDEO_DECODE_CODE = 11;
    private final int USER_OFFLINE_CODE = 20;
    private final int LEAVE_CHANNEL_CODE = 30;
    private final int TOAST_CODE = 50;

    /**
     * 频道名
     */
    private String mChannelId = "90";

    /**
     * 加入频道时使用的用户id
     */
    public static int mUid = 0;
    /**
     * 是否成功加入视频房间
     */
    private boolean mJoinChannelSuccess;

    /**
     * 相对于当前用户，加入房间的userId是多少
     */
    private int mJoinChannelSuccessUserId = 0;

    /**
     * Null until the first local or remote frame is handled, and set back to null by
     * dealLeaveChannel; switchSmallWindow and showRemoteVideo test these for null before acting.
     */
    private SurfaceView localView;
    private SurfaceView remoteView;

    /**
     * init() can run here because field initializers, mHandler included, finish before the
     * constructor body starts.
     */
    public VideoPresenter(Context context, IVideoContract.IView view) {
        this.mContext = context;
        this.mView = view;
        init();
    }

    /**
     * 切换大小窗口
     *
     * @param isExchange
     */
    public void switchSmallWindow(boolean isExchange) {
        try {
            // Swapping needs both streams; with only one shown the containers are left as they
            // are.
            if (localView == null || remoteView == null) {
                return;
            }
            // Both containers are emptied first because a View can have only one parent, and each
            // SurfaceView is about to move to the other container.
            removeView(mView.getLargeView());
            removeView(mView.getSmallView());
            // true puts local in the small container and remote in the large one, and false does
            // the reverse; the view in the small container gets setZOrderOnTop and
            // setZOrderMediaOverlay so its surface draws above the large one.
            if (isExchange) {
                localView.setZOrderOnTop(true);
                localView.setZOrderMediaOverlay(true);
                remoteView.setZOrderOnTop(false);
                remoteView.setZOrderMediaOverlay(false);
                addView(mView.getSmallView(), localView);
                addView(mView.getLargeView(), remoteView);
            } else {
                localView.setZOrderOnTop(false);
                localView.setZOrderMediaOverlay(false);
                remoteView.setZOrderOnTop(true);
                remoteView.setZOrderMediaOverlay(true);
                addView(mView.getLargeView(), localView);
                addView(mView.getSmallView(), remoteView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示本地视频
     *
     * @param uid
     */
    private void showLocalVideo(int uid) {
        try {
            Log.e(TAG, "收到本地" + uid + "的第一帧了");
            localView = mSWHelper.setupLocalVideo(uid);
            addView(mView.getSmallView(), localView);
            // Gives the small window a backdrop while the preview is shown; dealLeaveChannel turns
            // it back to transparent.
            mView.getSmallView().setBackgroundColor(mContext.getResources().getColor(R.color.color_line_gray));
        } catch (Exception e) {
            Log.e(TAG, "收到本地第一帧异常" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 展示远程视频
     *
     * @param uid
     */
    private void showRemoteVideo(int uid) {
        try {
            Log.e(TAG, "收到Remote" + uid + "的第一帧了");
            remoteView = mSWHelper.setupRemoteVideo(uid);
            addView(mView.getLargeView(), remoteView);

            //本地视频还未显示时，先显示本地视频
            if (localView == null) {
                // onlyJoin sets up the preview with the uid saved by onJoinChannelSuccess, so
                // local video appears even if the join message was not handled first.
                onlyJoin();
            }

            // A hidden large container makes the views swap so local goes large and remote small;
            // both branches then post the same SwitchSmallWindowEvent(true).
            if (mView.getLargeView().getVisibility() != View.VISIBLE) {
                //更换位置
                switchSmallWindow(false);

                EventBus.getDefault().post(new Event.SwitchSmallWindowEvent(true));

            } else {
                EventBus.getDefault().post(new Event.SwitchSmallWindowEvent(true));
            }

        } catch (Exception e) {
            Log.e(TAG, "收到Remote第一帧异常" + e.getMessage());
            e.printStackTrace();
        }
    }


    private void addView(ViewGroup parent, View view) {
        // Emptying the parent first keeps each container at one child at most, which the
        // getChildAt(0) checks in dealOtherLeaveChannel rely on; every add also switches the view
        // into full screen display.
        parent.removeAllViews();
        parent.addView(view);
        mView.showFullScreenView(true);
    }

    private void removeView(ViewGroup parent) {
        parent.removeAllViews();
    }

    public void init() {
        initShengWang();
    }


    /**
     * 初始化声网模块
     */
    private void initShengWang() {
        // The model is created once; removing this presenter before adding it keeps it registered
        // as a handler only once.
        if (mSWHelper == null) {
            mSWHelper = new ShengWangModel(mContext);
            mSWHelper.event().removeEventHandler(this);
            mSWHelper.event().addEventHandler(this);
        }
    }

    @Override
    public void bindData(String channelId, String ap) {
        // Sets the channel used by the next join().
        mChannelId = channelId;
    }

    /**
     * 通知发起视频请求
     */
    @Override
    public void join() {
        initShengWang();
        // Once a join has succeeded, further calls do nothing until dealLeaveChannel clears the
        // flag; the loading dialog shown here is dismissed when LOCAL_VIDEO_DECODE_CODE is
        // handled.
        if (!mJoinChannelSuccess) {
            //防止异常退出后无法清空数据
            LoadingDialog.showDialog(mContext);
            mSWHelper.leaveChannel();
            mSWHelper.joinChannel(mChannelId, mUid);
        }
    }

    /**
     * 作为主播首先加入视频
     */
    public void onlyJoin() {
        // mJoinChannelSuccessUserId stays 0 until onJoinChannelSuccess stores a uid, so an earlier
        // call sets up the preview for uid 0.
        showLocalVideo(mJoinChannelSuccessUserId);
    }

    /**
     * 提供给外界调用的离开视频频道接口
     */
    @Override
    public void leave() {
        //防止异常退出后无法清空数据
        if (mSWHelper != null) {
            //离开RTC房间
            mSWHelper.leaveChannel();
        }
    }

    /**
     * 离开频道后清理界面和状态
     */
    private void dealLeaveChannel() {
        // Runs for LEAVE_CHANNEL_CODE and for qualifying USER_OFFLINE_CODE messages: empties both
        // containers, leaves full screen, and drops both SurfaceView references.
        removeView(mView.getLargeView());
        removeView(mView.getSmallView());
        mView.showFullScreenView(false);
        remoteView = null;
        localView = null;
        mView.getSmallView().setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        // Resetting the flag lets join() start a new call and lets onJoinChannelSuccess record a
        // new uid.
        mJoinChannelSuccess = false;
    }

    /**
     * 对方离开后移除对方的视频
     */
    private void dealOtherLeaveChannel() {
        try {
            // Swapping first puts the remote view in the large container; whichever container then
            // holds remoteView as its only child is emptied.
            switchSmallWindow(true);
            if (remoteView != null) {
                //说明对方在大屏
                if (remoteView == mView.getLargeView().getChildAt(0)) {
                    removeView(mView.getLargeView());
                    remoteView = null;
                }
                //说明对面在小屏
                if (remoteView != null) {
                    if (remoteView == mView.getSmallView().getChildAt(0)) {
                        removeView(mView.getSmallView());
                        remoteView = null;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 发送提示消息
     *
     * @param msg
     */
    private void sendToastMsg(String msg) {
        // Routed through mHandler so the toast is shown by handleMessage rather than on the
        // caller's thread.
        Message message = mHandler.obtainMessage();
        message.what = TOAST_CODE;
        message.obj = msg;
        mHandler.sendMessage(message);
    }


    @Override
    public void onDestory() {
        // Stops EventBus delivery, releases the model, then drops the handler reference.
        unsubscribe();
        if (mSWHelper != null) {
            mSWHelper.onDestory();
        }

        if (mHandler != null) {
            mHandler = null;
        }
    }


    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        Log.e(TAG, "onFirstRemoteVideoDecoded=" + uid);

        // The decoded uid is boxed into obj and unboxed by the REMOTE_VIDEO_DECODE_CODE case
        // before showRemoteVideo runs.
        Message message = mHandler.obtainMessage();
        message.what = REMOTE_VIDEO_DECODE_CODE;
        message.obj = uid;
        mHandler.sendMessage(message);

    }

    @Override
    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
        Log.e(TAG, "onFirstLocalVideoFrame=");
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        Log.e(TAG, "mJoinChannelSuccessUserId=" + uid);

        //只处理第一次加入成功
        if (!mJoinChannelSuccess) {
            mJoinChannelSuccess = true;
            // This uid is read later by onlyJoin and by the USER_OFFLINE_CODE check.
            mJoinChannelSuccessUserId = uid;
            Message message = mHandler.obtainMessage();
            message.obj = mJoinChannelSuccessUserId;
            message.what = LOCAL_VIDEO_DECODE_CODE;
            mHandler.sendMessage(message);
        }
    }

    @Override
    public void onLeaveChannel() {
        Log.e(TAG, "onLeaveChannel=");
        // No payload is needed; the handler only clears the UI and state.
        mHandler.sendEmptyMessage(LEAVE_CHANNEL_CODE);
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        Log.e(TAG, "onUserOffline=" + uid);
        // Posted at once from the callback, before the handler decides whether to clear the UI.
        EventBus.getDefault().post(new Event.UserJoinedEvent(false));
        Message message = mHandler.obtainMessage();
        message.what = USER_OFFLINE_CODE;
        message.obj = uid;
        mHandler.sendMessage(message);
    }


    @Override
    public void onUserJoined(int uid, int elapsed) {
        Log.e(TAG, "onUserJoined=" + uid);
        EventBus.getDefault().post(new Event.UserJoinedEvent(true));

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCustomMsgInfoEvent(Event.CustomMsgInfoEvent msgBaseInfo) {
        if (msgBaseInfo != null) {
            // The message content is parsed as JSON into IMMsgInfo; content that yields null is
            // ignored.
            IMMsgInfo imMsgInfo = JsonUtil.parsData(msgBaseInfo.msgBaseInfo.content, IMMsgInfo.class);
            if (imMsgInfo == null) {
                return;
            }
            String type = imMsgInfo.type;
            String action = imMsgInfo.action;
            // Only type "action" with action "FinishClinic" does anything, and it calls leave();
            // "CallPatient" and "SaveMedicalRecord" pass through with no effect.
            if (type.equals("action")) {
                if (!action.equals("CallPatient")) {
                    if (!action.equals("SaveMedicalRecord")) {
                        if (action.equals("FinishClinic")) {
                            CLog.e(TAG, "医生已结束看诊");
                            leave();
                        }
                    }
                }
            }
        }
    }

    /**
     * Built with no Looper argument, so it is bound to the looper of the thread that constructs
     * the presenter.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }

            switch (msg.what) {
                case LOCAL_VIDEO_DECODE_CODE:
                    // Closes the loading dialog opened by join() now that the join has succeeded.
                    LoadingDialog.dismissDialog();
                    int uid = (int) msg.obj;
                    showLocalVideo(uid);
                    break;
                case REMOTE_VIDEO_DECODE_CODE:
                    int remoteUid = (int) msg.obj;
                    showRemoteVideo(remoteUid);
                    break;

                case USER_OFFLINE_CODE:
                    ToastUtil.showToast(mContext, "对方已离开");
                    int ruid = (int) msg.obj;
                    // The UI is cleared only when our own uid is known and the departed uid
                    // differs from it: with our uid 5, uid 7 going offline clears the UI, while
                    // uid 5, or any uid before a join succeeded, returns after the toast.
                    if (mJoinChannelSuccessUserId == 0 || ruid == mJoinChannelSuccessUserId) {
                        return;
                    }
                    dealLeaveChannel();
                    break;
                case LEAVE_CHANNEL_CODE:
                    dealLeaveChannel();
                    break;
                case TOAST_CODE:
                    // Shows the text queued by sendToastMsg.
                    String tip = (String) msg.obj;
                    ToastUtil.showToast(mContext, tip);
                default:
                    break;
            }
        }
    };


    @Override
    public void subscribe() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void unsubscribe() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void bindData(String s, String s1, String s2, String s3) {
    }
}

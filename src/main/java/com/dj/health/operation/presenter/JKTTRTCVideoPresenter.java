/*
 * Runs a one-to-one video call on the TRTC SDK, with this class acting as the SDK listener. The
 * SDK callbacks do not touch views directly: they post codes to mHandler, which places the local
 * and remote render views into the large and small containers of the view. Typical order: bindData
 * stores the room and user values and builds the SDK instance, join enters the room and starts
 * audio and preview, onEnterRoom shows the local video, onUserVideoAvailable shows the remote
 * video, and a remote leave or leave() clears the containers. Leaving destroys the shared SDK
 * instance and re-initialises JKTVideoManager, so a later join starts from a new instance. It also
 * handles custom IM messages from EventBus, after subscribe.
 */
package com.dj.health.operation.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.dj.health.DJHealthApplication;
import com.dj.health.R;
import com.dj.health.bean.IMMsgInfo;
import com.dj.health.constants.Event;
import com.dj.health.constants.TRTCContants;
import com.dj.health.operation.inf.IVideoContract;
import com.dj.health.tools.JKTVideoManager;
import com.dj.health.utils.CLog;
import com.dj.health.utils.JsonUtil;
import com.dj.health.utils.ToastUtil;
import com.ha.cjy.common.ui.dialog.LoadingDialog;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JKTTRTCVideoPresenter extends TRTCCloudListener implements IVideoContract.IPresenter {

    private final String TAG = "JKTTRTCVideoPresenter";
    private Context mContext;
    private IVideoContract.IView mView;

    /**
     * These two fields are static, so every instance shares them. The four-argument bindData
     * overwrites them, and the two-argument one keeps whatever values they already hold.
     */
    public static String mUserId = "123";
    public static String mUserSig = "";
    /**
     * Used as the uid for startRemoteView and as the message payload, whatever uid the SDK
     * callback reports.
     */
    private String mRemoteUid = "123456"; // 对方用户id

    /**
     * These codes are the message.what values handled by mHandler.
     */
    private final int REMOTE_VIDEO_DECODE_CODE = 10; //远端视频可用
    private final int LOCAL_VIDEO_DECODE_CODE = 11; //加入房间成功
    private final int USER_OFFLINE_CODE = 20; //对方用户退出房间
    private final int LEAVE_CHANNEL_CODE = 30; //退出房间
    private final int TOAST_CODE = 50;

    /**
     * initTRTC turns this into the room id with Integer.parseInt, so a non-numeric value throws
     * NumberFormatException.
     */
    private String mChannelId = "90";

    // 本地参数
    private String mJoinChannelSuccessUserId = "";
    /**
     * Makes onEnterRoom post the local-video message only once per join. dealLeaveChannel resets
     * it.
     */
    private boolean mJoinChannelSuccess; // 标识是否已经加入频道

    private Handler mHandler;

    // TRTC SDK
    private TRTCCloud mTRTCCloud;                   // SDK 核心类
    private TRTCCloudDef.TRTCParams trtcParams;     // 房间参数

    /**
     * These are fixed render views taken from the view in the constructor, and they are reused on
     * every join.
     */
    private TXCloudVideoView mLocalPreviewView;     // local view
    private TXCloudVideoView mRemoteView;           // remote view

    /**
     * These are non-null only while the matching video is placed on screen. switchSmallWindow and
     * dealOtherLeaveChannel read them as "currently shown" flags.
     */
    private TXCloudVideoView localView;
    private TXCloudVideoView remoteView;



    public JKTTRTCVideoPresenter(Context context, IVideoContract.IView view) {
        // The no-argument Handler binds to the Looper of the constructing thread. All view changes
        // driven by SDK callbacks therefore run there.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg != null) {
                    switch (msg.what) {
                        case REMOTE_VIDEO_DECODE_CODE:
                            String uid = (String) msg.obj;
                            showRemoteVideo(uid);
                            break;
                        case LOCAL_VIDEO_DECODE_CODE:
                            LoadingDialog.dismissDialog();
                            String userId = (String) msg.obj;
                            showLocalVideo(userId);
                            break;
                        // Shows a toast, leaves, clears the remote window, then falls through to
                        // LEAVE_CHANNEL_CODE, so dealLeaveChannel also runs.
                        case USER_OFFLINE_CODE:
                            ToastUtil.showToast(mContext, "对方已离开");
                            leave();
                            dealOtherLeaveChannel();
                            // 继续执行退出房间的处理
                        case LEAVE_CHANNEL_CODE:
                            dealLeaveChannel();
                            break;
                        case TOAST_CODE:
                            String statusCode = (String) msg.obj;
                            ToastUtil.showToast(mContext, statusCode);
                            break;
                    }
                }
            }
        };

        mContext = context;
        mView = view;
        mLocalPreviewView = mView.getLocalPreviewView();
        mRemoteView = mView.getRemoteView();
    }

    public void switchSmallWindow(boolean addLocal) {
        // Acts only when both videos are shown. It empties both containers and re-adds the views.
        // For example, addLocal true puts localView in the small container and remoteView in the
        // large one. Exceptions are printed and swallowed.
        try {
            if (localView != null && remoteView != null) {
                removeView(mView.getLargeView());
                removeView(mView.getSmallView());
                if (addLocal) {
                    addView(mView.getSmallView(), localView);
                    addView(mView.getLargeView(), remoteView);
                } else {
                    addView(mView.getLargeView(), localView);
                    addView(mView.getSmallView(), remoteView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示本地视频
     */
    private void showLocalVideo(String userId) {
        try {
            Log.e(TAG, "收到本地" + userId + "的第一帧了");
            // Marks the local video as shown and gives the small container a gray background
            // behind the preview.
            localView = mLocalPreviewView;
            mView.getSmallView().setBackgroundColor(mContext.getResources().getColor(R.color.color_line_gray));
            addView(mView.getSmallView(), mLocalPreviewView);
        } catch (Exception e) {
            Log.e(TAG, "收到本地第一帧异常" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 显示远端视频
     */
    private void showRemoteVideo(String uid) {
        try {
            Log.e(TAG, "收到Remote" + uid + "的第一帧了");
            remoteView = mRemoteView;

            addView(mView.getLargeView(), remoteView);

            // If the local video is not shown yet, it is shown now using the stored join user id.
            // switchSmallWindow(false) then puts the local preview large and the remote video
            // small, and the posted event sets the consult presenter's addLocal to true.
            if (localView == null) {
                onlyJoin();
            }
            switchSmallWindow(false);
            EventBus.getDefault().post(new Event.SwitchSmallWindowEvent(true));
        } catch (Exception e) {
            Log.e(TAG, "收到Remote第一帧异常" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * A View can have only one parent, so the view is detached from its current container before
     * being added here. Otherwise addView would throw IllegalStateException.
     */
    private void addView(ViewGroup viewGroup, View view) {
        try {
            viewGroup.removeAllViews();
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            viewGroup.addView(view);
            mView.showFullScreenView(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void removeView(ViewGroup viewGroup) {
        viewGroup.removeAllViews();
    }

    public void init() {
        initTRTC();
    }

    /**
     * 初始化TRTC
     */
    private void initTRTC() {
        // A new shared instance is created only after destoryTRTC has cleared the field.
        // trtcParams is rebuilt on every call, so the latest static user values and channel apply.
        if (mTRTCCloud == null) {
            mTRTCCloud = TRTCCloud.sharedInstance(DJHealthApplication.getInstance());
            mTRTCCloud.setListener(this);
        }

        // 初始化 TRTCParams sdk 进房必备的参数
        trtcParams = new TRTCCloudDef.TRTCParams();
        trtcParams.userId = mUserId;
        trtcParams.roomId = Integer.parseInt(mChannelId);
        trtcParams.sdkAppId = TRTCContants.TRTC_APPID;
        trtcParams.userSig = mUserSig;

        // 美颜设置
        TXBeautyManager beautyManager = mTRTCCloud.getBeautyManager();
        beautyManager.setBeautyStyle(0); //美颜风格
        beautyManager.setBeautyLevel(5); //美颜级别，取值范围0-9，0 表示关闭
        beautyManager.setWhitenessLevel(1); //美白级别，取值范围0-9，0 表示关闭

        // 视频分辨率配置
        TRTCCloudDef.TRTCVideoEncParam encParam = new TRTCCloudDef.TRTCVideoEncParam();
        // 视频分辨率
        encParam.videoResolution = 108;
        // 视频帧率
        encParam.videoFps = 15;
        //码率
        encParam.videoBitrate = 550;
        // 分辨率模式
        encParam.videoResolutionMode = 1;
        mTRTCCloud.setVideoEncoderParam(encParam);
    }

    @Override
    public void bindData(String channelId, String extra) {
        // Changes only the room. The user id and signature keep their current static values.
        mChannelId = channelId;
        init();
    }

    @Override
    public void bindData(String mChannelId, String mUserId, String mUserSig, String mRemoteUid) {
        this.mChannelId = mChannelId;
        JKTTRTCVideoPresenter.mUserId = mUserId;
        JKTTRTCVideoPresenter.mUserSig = mUserSig;
        this.mRemoteUid = mRemoteUid;
        init();
    }

    @Override
    public void join() {
        // Runs init again, so the instance exists after an earlier leave destroyed it and the
        // parameters reflect the latest bindData.
        init();
        // 进入房间
        mTRTCCloud.enterRoom(trtcParams, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);
        // 开启本地音频
        mTRTCCloud.startLocalAudio();
        // 开启本地视频
        // 指定本地预览窗口
        mTRTCCloud.startLocalPreview(true, mLocalPreviewView);
    }

    /**
     * Places the local preview using the id recorded in onEnterRoom. It makes no SDK call.
     */
    public void onlyJoin() {
        showLocalVideo(mJoinChannelSuccessUserId);
    }

    @Override
    public void leave() {
        // 退出房间
        if (mTRTCCloud != null) {
            // 停止本地音频
            mTRTCCloud.stopLocalAudio();
            // 停止本地视频
            mTRTCCloud.stopLocalPreview();
            // 退出房间
            mTRTCCloud.exitRoom();
        }
        // Runs even when mTRTCCloud is already null, so the shared instance is always destroyed
        // and the next join creates a new one.
        destoryTRTC();
        // The listener is removed before onExitRoom can arrive, so the views are cleared here.
        if (mHandler != null) {
            mHandler.sendEmptyMessage(LEAVE_CHANNEL_CODE);
        }
    }

    /**
     * The listener is cleared first so the discarded instance cannot call back into this
     * presenter. Each call also destroys, re-inits and logs in JKTVideoManager again.
     */
    private void destoryTRTC() {
        if (mTRTCCloud != null) {
            mTRTCCloud.setListener(null);
        }
        mTRTCCloud = null;
        TRTCCloud.destroySharedInstance();

        JKTVideoManager.getInstance().onDestory();
        JKTVideoManager.getInstance().init(mContext);
        JKTVideoManager.getInstance().login(mContext);
    }

    /**
     * 处理对方主动离开了房间
     */
    private void dealOtherLeaveChannel() {
        // switchSmallWindow(true) first moves the remote video into the large container. Each
        // container's first child is then compared with remoteView, and whichever holds it is
        // emptied. Setting remoteView to null makes later swaps skip.
        try {
            switchSmallWindow(true);
            // 挂断，清空远端的窗口
            if (remoteView != null && remoteView == mView.getLargeView().getChildAt(0)) {
                removeView(mView.getLargeView());
                remoteView = null;
            }
            if (remoteView != null && remoteView == mView.getSmallView().getChildAt(0)) {
                removeView(mView.getSmallView());
                remoteView = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Resets everything a join set up: both containers, the full-screen state, both shown-flags,
     * the small window background and the join flag.
     */
    private void dealLeaveChannel() {
        // 清空本地的窗口
        removeView(mView.getLargeView());
        removeView(mView.getSmallView());
        mView.showFullScreenView(false);

        remoteView = null;
        localView = null;
        mView.getSmallView().setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        mJoinChannelSuccess = false;
    }

    /**
     * Passes the text through mHandler so the toast is shown on the handler's thread. It needs
     * mHandler to be non-null.
     */
    private void sendToastMsg(String msg) {
        Message message = mHandler.obtainMessage();
        message.what = TOAST_CODE;
        message.obj = msg;
        mHandler.sendMessage(message);
    }

    @Override
    public void onDestory() {
        unsubscribe();
        destoryTRTC();

        if (mHandler != null) {
            mHandler = null;
        }
    }

    @Override
    public void onEnterRoom(long l) {
        Log.e(TAG, "onEnterRoom time = " + l);
        JKTVideoManager.getInstance().setVideoStart(true);

        if (!mJoinChannelSuccess) {
            mJoinChannelSuccess = true;
            mJoinChannelSuccessUserId = mUserId;
            Message message = mHandler.obtainMessage();
            message.obj = mJoinChannelSuccessUserId;
            message.what = LOCAL_VIDEO_DECODE_CODE;
            mHandler.sendMessage(message);
        }
    }

    @Override
    public void onExitRoom(int i) {
        Log.e(TAG, "onLeaveChannel=");
        JKTVideoManager.getInstance().setVideoStart(false);

        mHandler.sendEmptyMessage(LEAVE_CHANNEL_CODE);
    }

    @Override
    public void onRemoteUserEnterRoom(String s) {
        super.onRemoteUserEnterRoom(s);
        Log.e(TAG, "onUserJoined=" + s);
        EventBus.getDefault().post(new Event.UserJoinedEvent(true));
    }

    @Override
    public void onRemoteUserLeaveRoom(String s, int uid) {
        super.onRemoteUserLeaveRoom(s, uid);
        Log.e(TAG, "onUserOffline=" + s + "i =" + uid);
        EventBus.getDefault().post(new Event.UserJoinedEvent(false));

        Message message = mHandler.obtainMessage();
        message.what = USER_OFFLINE_CODE;
        message.obj = mRemoteUid;
        mHandler.sendMessage(message);
    }

    @Override
    public void onUserVideoAvailable(String s, boolean b) {
        Log.e(TAG, "onUserVideoAvailable userId " + s + ",available " + b);
        if (b) {
            refreshRemoteVideoViews();
            Log.e(TAG, "onFirstRemoteVideoDecoded=" + s);

            Message message = mHandler.obtainMessage();
            message.what = REMOTE_VIDEO_DECODE_CODE;
            message.obj = mRemoteUid;
            mHandler.sendMessage(message);
        }
    }

    private void refreshRemoteVideoViews() {
        mTRTCCloud.startRemoteView(mRemoteUid, mRemoteView);
    }

    @Override
    public void onError(int errCode, String errMsg, Bundle extraInfo) {
        Log.e(TAG, "sdk callback onError,errorCode=" + errCode);

        if (errCode == -3301) {
            leave();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCustomMsgInfoEvent(Event.CustomMsgInfoEvent event) {
        if (event == null) {
            return;
        }

        // Expects event.msgBaseInfo and the parsed type and action to be non-null; a content that
        // does not parse is ignored. Only FinishClinic leaves the room.
        IMMsgInfo msg = JsonUtil.parsData(event.msgBaseInfo.content, IMMsgInfo.class);
        if (msg == null) {
            return;
        }
        String type = msg.type;
        String msgBase = msg.action;

        if (type.equals("action")) {
            if (msgBase.equals("CallPatient")) {
                // 医生已发起呼叫，不做处理
            } else if (msgBase.equals("SaveMedicalRecord")) {
                // 医生已保存病历，不做处理
            } else if (msgBase.equals("FinishClinic")) {
                CLog.e(TAG, "医生已结束看诊");
                leave();
            }
        }
    }

    @Override
    public void subscribe() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void unsubscribe() {
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Runs one TRTC video call and places the local preview and remote video into the activity's large
 * and small containers. bindData stores the room, user, signature and remote id and builds the
 * shared TRTCCloud instance with its enter and encoder parameters; join then enters the room and
 * starts local audio and preview. SDK callbacks, received because this class is the
 * TRTCCloudListener, are turned into Handler messages so that view changes run in handleMessage.
 * EventBus carries user presence and layout changes out to the consult presenter and brings
 * end-of-clinic chat messages in. leave and onDestory release the shared instance, so a new
 * bindData is needed before joining again.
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
import com.dj.health.utils.CLog;
import com.dj.health.utils.JsonUtil;
import com.dj.health.utils.ToastUtil;
import com.ha.cjy.common.ui.dialog.LoadingDialog;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description TRTC视频相关统一操作类
 */
public class TRTCVideoPresenter extends TRTCCloudListener implements IVideoContract.IPresenter {
    private final  String TAG= "TRTCVideoPresenter";
    /**
     * The two video views are fetched once in the constructor and reused for every room entry.
     */
    private TXCloudVideoView mLocalPreviewView;
    private TXCloudVideoView mRemoteView;
    private IVideoContract.IView mView;
    private Context mContext;

    /**
     * These stay null until the first local or remote frame is shown and are cleared again on
     * leave; switchSmallWindow does nothing unless both are set.
     */
    private TXCloudVideoView remoteView;
    private TXCloudVideoView localView;

    private TRTCCloud mTRTCCloud; // TRTCCloud 实例，主要的 API 入口
    private TRTCCloudDef.TRTCParams trtcParams; // TRTC SDK 视频通话房间进入所必须的参数
    /**
     * Static, so the value is shared by all instances and is replaced only by the four-argument
     * bindData.
     */
    public static String mUserId="123";// 用户自己id
    private String mRemoteUid = "123456";// 用户远端对方id
    /**
     * Ensures onEnterRoom shows the local video only once per entry; dealLeaveChannel resets it.
     */
    private boolean mJoinChannelSuccess; // 是否成功进入房间

    public static String mUserSig="";
    /**
     * Message codes handled by mHandler.
     */
    private final int REMOTE_VIDEO_DECODE_CODE=10;
    private final int LOCAL_VIDEO_DECODE_CODE=11;
    private final int USER_OFFLINE_CODE=20;
    private final int LEAVE_CHANNEL_CODE=30;
    private final int TOAST_CODE=50;

    /**
     * Parsed with Integer.parseInt into the room id, so it must be a decimal number or initTRTC
     * throws NumberFormatException.
     */
    private String mChannelId="90";// 聊天id
    private String mJoinChannelSuccessUserId="";// 自己记录成功进入频道的用户id

    public TRTCVideoPresenter(Context context, IVideoContract.IView view) {
        mContext = context;
        mView = view;
        mLocalPreviewView = mView.getLocalPreviewView();
        mRemoteView = mView.getRemoteView();
    }

    public void switchSmallWindow(boolean addLocal) {
        try {
            // Both containers are emptied before re-adding, e.g. addLocal true gives small = local
            // and large = remote, while false swaps them.
            if(localView!=null&&remoteView!=null ){
                removeView(mView.getLargeView());
                removeView(mView.getSmallView());

                if(addLocal){
                    addView(mView.getSmallView(), localView);
                    addView(mView.getLargeView(), remoteView);
                }else{
                    addView(mView.getLargeView(), localView);
                    addView(mView.getSmallView(), remoteView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showLocalVideo(String joinChannelSuccessUserId) {
        try{
            Log.e(TAG,"收到本地"+joinChannelSuccessUserId+"的第一帧了");
            // localView is set first so that showRemoteVideo can tell the local preview is already
            // on screen.
            localView =mLocalPreviewView;
            // The gray background is set on the small window while it holds the local preview;
            // dealLeaveChannel sets it back to transparent.
            mView.getSmallView().setBackgroundColor(mContext.getResources().getColor(R.color.color_line_gray));
            addView(mView.getSmallView(), mLocalPreviewView);
        }catch (Exception e){
            Log.e(TAG,"收到本地第一帧异常"+e.getMessage());
            e.printStackTrace();
        }
    }

    private void showRemoteVideo(String remoteUid) {
        try {
            Log.e(TAG,"收到Remote"+remoteUid+"的第一帧了");
            remoteView=mRemoteView;
            // The remote view first goes into the large window, then the local preview is added if
            // it is not yet shown.
            addView(mView.getLargeView(), remoteView);
            //单独加入频道
            if(localView==null){
                onlyJoin();
            }

            // This puts local video in the large window and remote in the small one, then posts
            // true so the consult presenter's flag is updated.
            switchSmallWindow(false);
            EventBus.getDefault().post(new Event.SwitchSmallWindowEvent(true));//Remote优先显示大窗口
        }catch (Exception e){
            Log.e(TAG,"收到Remote第一帧异常"+e.getMessage());
            e.printStackTrace();
        }
    }

    private void addView(ViewGroup parent,View child) {
        try {
            // An Android view may have only one parent, so the child is detached from any previous
            // container before being added, or addView would throw IllegalStateException.
            parent.removeAllViews();
            ViewGroup old = (ViewGroup) child.getParent();
            if (old != null) {
                old.removeView(child);
            }
            parent.addView(child);
            mView.showFullScreenView(true);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void removeView(ViewGroup parent){
        parent.removeAllViews();
    }

    public void init() {
        initTRTC();
    }

    private void initTRTC() { // 初始化 trtcCloud
        // Uses the application context for the shared singleton and makes this object its
        // listener, so callbacks arrive here.
        mTRTCCloud = TRTCCloud.sharedInstance(DJHealthApplication.getInstance());
        mTRTCCloud.setListener(this);

        trtcParams = new TRTCCloudDef.TRTCParams();
        trtcParams.userId = mUserId;//视频问诊用户ID
        trtcParams.roomId = Integer.parseInt(mChannelId);//房间号，在同一个房间的用户可以看到彼此
        trtcParams.sdkAppId = TRTCContants.TRTC_APPID;
        trtcParams.userSig = mUserSig;

        TRTCCloudDef.TRTCVideoEncParam encParam = new TRTCCloudDef.TRTCVideoEncParam();
        // The encoder is set to 640x360 portrait at 15 fps and 550 kbps before the room is
        // entered.
        encParam.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_640_360;
        encParam.videoFps = 15;
        encParam.videoBitrate = 550;
        encParam.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT;
        mTRTCCloud.setVideoEncoderParam(encParam);
    }


    @Override
    public void bindData(String channelId, String userId) {
        // The userId argument is not stored; the static mUserId and mUserSig keep their current
        // values.
        mChannelId = channelId;
        init();
    }

    @Override
    public void bindData(String channelId, String userId, String mUserSig, String mRemoteUid) {
        mChannelId = channelId;
        mUserId = userId;
        TRTCVideoPresenter.mUserSig = mUserSig;
        this.mRemoteUid = mRemoteUid;
        init();
    }

    @Override
    public void join() {
        // Requires bindData first; mTRTCCloud and trtcParams are created only by init.
        mTRTCCloud.enterRoom(trtcParams, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);
        // 开启本地音频的采集和上行
        mTRTCCloud.startLocalAudio();
        mTRTCCloud.startLocalPreview(true, mLocalPreviewView);
    }

    public void onlyJoin() {
        // Shows the local preview with the id recorded in onEnterRoom without entering the room
        // again.
        showLocalVideo(mJoinChannelSuccessUserId);
    }

    @Override
    public void leave() {
        // The null check lets leave run more than once, for example from onError and then from
        // onDestory, since destoryTRTC nulls the instance.
        if (mTRTCCloud != null) {
            mTRTCCloud.stopLocalAudio();
            mTRTCCloud.stopLocalPreview();
            mTRTCCloud.exitRoom();
        }
        destoryTRTC();
        // 监听已移除，onExitRoom 不会回调，这里直接重置界面和状态
        if (mHandler != null) {
            // The message ends in dealLeaveChannel, which empties both windows and resets the join
            // flag; after onDestory the handler is null and this is skipped.
            mHandler.sendEmptyMessage(LEAVE_CHANNEL_CODE);
        }
    }

    private void destoryTRTC() {
        if (mTRTCCloud != null) {
            // The listener is removed before the shared instance is destroyed, so no further
            // callbacks reach this object.
            mTRTCCloud.setListener(null);
        }
        mTRTCCloud = null;
        TRTCCloud.destroySharedInstance();
    }

    private void dealOtherLeaveChannel(){
        try {
            // Moves remote video into the large window, then empties whichever container still
            // holds the remote view.
            switchSmallWindow(true);
            if(remoteView!=null&&remoteView==mView.getLargeView().getChildAt(0)){
                removeView(mView.getLargeView());
                remoteView=null;
            }
            if(remoteView!=null&&remoteView==mView.getSmallView().getChildAt(0)){
                removeView(mView.getSmallView());
                remoteView =null;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void dealLeaveChannel() {
        // Empties both windows, hides the full-screen area and forgets both views, so the next
        // entry starts from scratch.
        removeView(mView.getLargeView());
        removeView(mView.getSmallView());
        mView.showFullScreenView(false);
        remoteView=null;
        localView=null;
        mView.getSmallView().setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        // 改变状态
        mJoinChannelSuccess = false;
    }

    private void sendToastMsg(String msg) {
        Message message = mHandler.obtainMessage();
        message.what = TOAST_CODE;
        message.obj = msg;
        mHandler.sendMessage(message);
    }

    /**
     * Created with the constructing thread's Looper, so the presenter must be built on the UI
     * thread for these view updates to run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case REMOTE_VIDEO_DECODE_CODE:
                        String remoteUid1 = (String) msg.obj;
                        showRemoteVideo(remoteUid1);
                        break;
                    case LOCAL_VIDEO_DECODE_CODE:
                        LoadingDialog.dismissDialog();
                        String mJoinChannelSuccessUserId1 = (String) msg.obj;
                        showLocalVideo(mJoinChannelSuccessUserId1);
                        break;
                    case USER_OFFLINE_CODE:
                        ToastUtil.showToast(mContext, "对方已离开");
                        // There is no break here: after clearing the remote view, control falls
                        // through to dealLeaveChannel, which clears all views.
                        dealOtherLeaveChannel();
                        // 对方离开后继续按离开频道处理
                    case LEAVE_CHANNEL_CODE:
                        dealLeaveChannel();
                        break;
                    case TOAST_CODE:
                        String msgStr = (String) msg.obj;
                        ToastUtil.showToast(mContext, msgStr);
                        break;
                }
            }
        }
    };

    @Override
    public void onDestory() {
        // Unsubscribes, releases TRTC and drops the handler; this does not exit the room, so
        // callers run leave first.
        unsubscribe();
        destoryTRTC();
        if (mHandler != null) {
            mHandler = null;
        }
    }

    /**
     * 加入到房间回调
     * @param elapsed
     */
    @Override
    public void onEnterRoom(long elapsed) {
        Log.e(TAG, "onEnterRoom time = " + elapsed);
        // Only the first entry callback per join shows the local video and closes the loading
        // dialog.
        if (!mJoinChannelSuccess) {
            mJoinChannelSuccess = true;
            mJoinChannelSuccessUserId=mUserId;//让本窗口的用户id小窗口显示
            Message message = mHandler.obtainMessage();
            message.obj = mJoinChannelSuccessUserId;
            message.what = LOCAL_VIDEO_DECODE_CODE;
            mHandler.sendMessage(message);
        }
    }

    /**
     * 离开房间回调
     * @param reason
     */
    @Override
    public void onExitRoom(int reason) {
        Log.e(TAG, "onLeaveChannel=");
        // Runs only while the listener is set; leave removes it, so this path applies only to
        // exits the SDK reports on its own.
        mHandler.sendEmptyMessage(LEAVE_CHANNEL_CODE);
    }

    /**
     * 有用户加入回调
     * @param userId 远端用户iD
     */
    @Override
    public void onUserEnter(String userId) {
        super.onUserEnter(userId);
        Log.e(TAG, "onUserJoined=" +userId);
        // The consult presenter hides its waiting view on this event.
        EventBus.getDefault().post(new Event.UserJoinedEvent(true));
    }

    /**
     *有用户离开回调
     * @param userId 用户ID
     * @param i 离开原因
     */
    @Override
    public void onUserExit(String userId, int i) {
        super.onUserExit(userId,i);
        Log.e(TAG, "onUserOffline=" + userId+"i ="+i);
        EventBus.getDefault().post(new Event.UserJoinedEvent(false));
        Message message = mHandler.obtainMessage();
        message.what = USER_OFFLINE_CODE;
        // The handler ignores obj for this code; it only toasts and clears the views.
        message.obj = mRemoteUid;
        mHandler.sendMessage(message);
    }

    /**
     * 有用户可画面的视频回调
     * @param userId
     * @param available 画面是否开启
     */
    @Override
    public void onUserVideoAvailable(String userId, boolean available) {
        Log.e(TAG, "onUserVideoAvailable userId " + userId + ",available " + available);
        if(available){
            // Rendering always starts for mRemoteUid, not for the userId in the callback; a video
            // that becomes unavailable is ignored.
            refreshRemoteVideoViews();
            Log.e(TAG, "onFirstRemoteVideoDecoded=" + userId);
            Message message1 = mHandler.obtainMessage();
            message1.what = REMOTE_VIDEO_DECODE_CODE;
            message1.obj = mRemoteUid;
            mHandler.sendMessage(message1);
        }
    }

    // 更新远端视频画面
    private void refreshRemoteVideoViews() {
        mTRTCCloud.startRemoteView(mRemoteUid, mRemoteView);
    }

    /**
     * SDK 错误回调
     * @param errCode 错误码
     * @param errMsg
     * @param extraInfo
     */
    @Override
    public void onError(int errCode, String errMsg, Bundle extraInfo) {
        Log.e(TAG, "sdk callback onError,errorCode=" + errCode);
        // Only error code -3301 makes the presenter leave the room; every other error is only
        // logged.
        if (errCode == -3301) {
            leave();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCustomMsgInfoEvent(Event.CustomMsgInfoEvent event) {
        if (event != null) {
            // A message that doesn't parse is ignored; its type and action are used without null
            // checks.
            IMMsgInfo msgInfo = JsonUtil.parsData(event.msgBaseInfo.content, IMMsgInfo.class);
            if (msgInfo == null) return;
            String type = msgInfo.type;
            String action = msgInfo.action;
            if (type.equals("action")) {
                // CallPatient and SaveMedicalRecord actions are skipped; only FinishClinic makes
                // the patient leave the room.
                if (!action.equals("CallPatient") && !action.equals("SaveMedicalRecord")) {
                    if (action.equals("FinishClinic")) {//医生结束看诊，离开房间
                        CLog.e(TAG, "医生已结束看诊");
                        leave();
                    }
                }
            }
        }
    }


    @Override
    public void subscribe() {
        // Must be registered for onCustomMsgInfoEvent to receive chat messages.
        EventBus.getDefault().register(this);
    }

    @Override
    public void unsubscribe() {
        EventBus.getDefault().unregister(this);
    }
}

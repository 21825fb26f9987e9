package cn.priladex.common_base.service;

import cn.priladex.common_base.bean.RxBusMsgObj;
import cn.priladex.common_base.util.RxBus;
import cn.priladex.common_base.view.T3VideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AVD video engine (a device/renderer and a vendor server): the meeting step and
 * the camera and microphone controls. init() posts Meeting_initComplete. setup4Auto opens camera
 * and microphone in the joined room, posts Meeting_setupMeeting and reports the room id; without a
 * joined room it reports an error. The toggles only keep their state (nothing is captured or
 * rendered) and answer the callbacks; outside a meeting they answer error().
 */
public class MeetingManager implements IBaseService {
    private static final MeetingManager instance = new MeetingManager();

    private final List<T3VideoView> videoRenders = new ArrayList<>();
    private CameraCallback cameraCallback;
    private MicrophoneCallback microphoneCallback;
    private boolean inMeeting;
    private boolean cameraOpen;
    private boolean microphoneOpen;
    private boolean frontCamera = true;

    private MeetingManager() {
    }

    public static MeetingManager getInstance() {
        return instance;
    }

    public interface CameraCallback {
        void success(boolean isOpen);

        void error();
    }

    public interface MicrophoneCallback {
        void success(boolean isOpen);

        void error();
    }

    public interface SetupCallback {
        void success(String meetingId);

        void error(String msg);
    }

    @Override
    public void init() {
        RxBus.getInstance().post(new RxBusMsgObj(RxBusMsgObj.MsgTag.Meeting_initComplete, 0));
    }

    /**
     * 设置视频渲染控件：第一个为本地视频，其余为远端视频
     */
    public MeetingManager setVideoRenders(List<T3VideoView> views) {
        videoRenders.clear();
        videoRenders.addAll(views);
        return this;
    }

    public MeetingManager setCameraCallback(CameraCallback callback) {
        cameraCallback = callback;
        return this;
    }

    public MeetingManager setMicrophoneCallback(MicrophoneCallback callback) {
        microphoneCallback = callback;
        return this;
    }

    /**
     * 自动建立会议：打开摄像头和麦克风
     */
    public void setup4Auto(SetupCallback callback) {
        String roomId = RoomManager.getJoinedRoomId();
        if (roomId == null) {
            if (callback != null) {
                callback.error("未加入房间");
            }
            return;
        }
        inMeeting = true;
        cameraOpen = true;
        microphoneOpen = true;
        if (cameraCallback != null) {
            cameraCallback.success(true);
        }
        if (microphoneCallback != null) {
            microphoneCallback.success(true);
        }
        RxBus.getInstance().post(new RxBusMsgObj(RxBusMsgObj.MsgTag.Meeting_setupMeeting, 0));
        if (callback != null) {
            callback.success(roomId);
        }
    }

    /**
     * 打开/关闭摄像头
     */
    public void openCloseCamera() {
        if (!inMeeting) {
            if (cameraCallback != null) {
                cameraCallback.error();
            }
            return;
        }
        cameraOpen = !cameraOpen;
        if (cameraCallback != null) {
            cameraCallback.success(cameraOpen);
        }
    }

    /**
     * 打开/关闭麦克风
     */
    public void openCloseMicrophone() {
        if (!inMeeting) {
            if (microphoneCallback != null) {
                microphoneCallback.error();
            }
            return;
        }
        microphoneOpen = !microphoneOpen;
        if (microphoneCallback != null) {
            microphoneCallback.success(microphoneOpen);
        }
    }

    /**
     * 前/后摄像头切换
     */
    public void frontBackCameraSwitch() {
        if (inMeeting) {
            frontCamera = !frontCamera;
        }
    }

    @Override
    public void dispose() {
        inMeeting = false;
        cameraOpen = false;
        microphoneOpen = false;
        frontCamera = true;
        videoRenders.clear();
        cameraCallback = null;
        microphoneCallback = null;
    }
}

/*
 * Wraps a single XKVideoServLib instance behind a lazily created singleton. login registers a
 * listener that turns each incoming video request into a VideoCallEvent on EventBus. The other
 * methods pass tokens and call state straight through to the library. Requests only arrive after
 * login, and onDestory logs out.
 */
package com.dj.health.tools;

import android.content.Context;

import com.cyvofen.xksocket.XKVideoServLib;
import com.cyvofen.xksocket.bean.VideoCallRequest;
import com.dj.health.constants.Event;
import com.dj.health.utils.CLog;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频通话的信令管理：登录信令服务，收到视频请求时发Event.VideoCallEvent，回复接受或拒绝
 */
public class JKTVideoManager {
    private static final String TAG = "JKTVideoManager";
    /**
     * volatile, so the double-checked creation in getInstance never hands out a partly built
     * object.
     */
    private static volatile JKTVideoManager manager;

    public static JKTVideoManager getInstance() {
        if (manager == null) {
            synchronized (JKTVideoManager.class) {
                if (manager == null) {
                    manager = new JKTVideoManager();
                }
            }
        }
        return manager;
    }

    private JKTVideoManager() {
    }

    /**
     * 不连接：信令服务在login时才连接
     */
    public void init(Context context) {
        CLog.e(TAG, "init");
    }

    /**
     * 登录信令服务，收到的视频请求经EventBus发出
     */
    public void login(Context context) {
        CLog.e(TAG, "login video socket");
        // Each call passes a new listener to the library, and every request it reports is posted
        // as a VideoCallEvent.
        XKVideoServLib.getInstance().login(context, new XKVideoServLib.OnVideoCallListener() {
            @Override
            public void onCall(VideoCallRequest request) {
                CLog.e(TAG, "收到视频请求");
                EventBus.getDefault().post(new Event.VideoCallEvent(request));
            }
        });
    }

    /**
     * 本设备的token，未注册时为""
     */
    public String getDeviceToken(Context context) {
        return XKVideoServLib.getInstance().getDeviceToken(context);
    }

    /**
     * The context parameter is not used; only the two tokens reach the library.
     */
    public void acceptVideo(Context context, String deviceToken, String targetDeviceToken) {
        XKVideoServLib.getInstance().acceptVideo(deviceToken, targetDeviceToken);
    }

    public void refuseVideo(Context context, String deviceToken, String targetDeviceToken) {
        XKVideoServLib.getInstance().refuseVideo(deviceToken, targetDeviceToken);
    }

    /**
     * 是否在视频中，在视频中时新的请求回复占线
     */
    public void setVideoStart(boolean videoStart) {
        XKVideoServLib.getInstance().setVideoStart(videoStart);
    }

    /**
     * 断开信令服务
     */
    public void onDestory() {
        XKVideoServLib.getInstance().logout();
    }
}

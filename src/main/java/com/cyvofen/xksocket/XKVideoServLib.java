/*
 * Wraps the XKSocket singleton for the app side of video signalling. login reads the server
 * address from a system property and connects. On each connect callback it builds a DeviceBean
 * from the package name, registers only when no token is cached, logs in and installs a forwarder
 * for video calls. acceptVideo and refuseVideo both go through reply, which sends a
 * VideoCallResponse with the matching code. videoStart is a volatile flag that callers write and
 * read through setVideoStart and isVideoStart.
 */
package com.cyvofen.xksocket;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cyvofen.xksocket.bean.BaseBean;
import com.cyvofen.xksocket.bean.DeviceBean;
import com.cyvofen.xksocket.bean.VideoCallRequest;
import com.cyvofen.xksocket.bean.VideoCallResponse;

/**
 * 视频信令的入口：连接信令服务，注册登录本设备，收视频请求，回复接受或拒绝，记录是否在视频中
 */
public class XKVideoServLib {
    private static final String TAG = XKVideoServLib.class.getName();

    /**
     * 信令服务地址的系统属性；未设置时不连接
     */
    public static final String SOCKET_URL_PROPERTY = "video.socket.url";

    /**
     * Created eagerly; the private constructor leaves getInstance as the only way to reach it.
     */
    private static final XKVideoServLib instance = new XKVideoServLib();

    /**
     * volatile, so a write from one thread is visible to reads on any other thread without
     * locking.
     */
    private volatile boolean videoStart;

    public static XKVideoServLib getInstance() {
        return instance;
    }

    private XKVideoServLib() {
    }

    /**
     * 收到视频请求(厂商已检查，不在视频中)
     */
    public interface OnVideoCallListener {
        void onCall(VideoCallRequest request);
    }

    /**
     * 连接信令服务；连上后(每次重连后也是)注册(还没有token时)、登录本设备，并监听视频请求
     */
    public void login(Context context, final OnVideoCallListener listener) {
        // The property is read on every login call, so setting it later and calling login again
        // connects then.
        String url = System.getProperty(SOCKET_URL_PROPERTY);
        // Covers both an unset (null) and an empty value; nothing connects and the listener is
        // never called.
        if (TextUtils.isEmpty(url)) {
            Log.d(TAG, "no " + SOCKET_URL_PROPERTY + ", not connecting");
            return;
        }
        // The callback captures only the application context, not the context the caller passed
        // in.
        final Context appContext = context.getApplicationContext();
        XKSocket.getInstance().connect(url, new XKSocket.OnConnectListener() {
            @Override
            public void onConnect(boolean connected) {
                // A fresh DeviceBean is built on every connect, so a token cached after an earlier
                // registration is picked up on reconnect.
                DeviceBean device = new DeviceBean();
                device.setAppId(appContext.getPackageName());
                device.setBrand(Constant.BRAND_TRTC);
                String token = getDeviceToken(appContext);
                device.setDeviceToken(token);
                // The token comes back in registerReturn and is cached for the next login.
                if (TextUtils.isEmpty(token)) {
                    XKSocket.getInstance().register(appContext, device);
                }
                // login is sent in the same callback as register, carrying the token read above;
                // its reply is only logged, as null when no response object arrives.
                XKSocket.getInstance().login(device, new XKSocket.OnLoginListener() {
                    @Override
                    public void onLogin(BaseBean response) {
                        Log.d(TAG, "login code = " + (response == null ? null : response.getCode()));
                    }
                });
                // The forwarder is installed again on each connect; the caller's listener is
                // invoked only when it is not null.
                XKSocket.getInstance().onVideoCall(new XKSocket.OnVideoCallListener() {
                    @Override
                    public void onCall(VideoCallRequest request) {
                        if (listener != null) {
                            listener.onCall(request);
                        }
                    }
                });
            }
        });
    }

    /**
     * 信令服务分配给本设备的token，未注册时为""
     */
    public String getDeviceToken(Context context) {
        // The key is the package name, the same app id that login puts into the DeviceBean, so
        // both read the same cached entry.
        return ShareUtil.getToken(context, context.getPackageName());
    }

    /**
     * 接受targetDeviceToken发来的视频请求
     */
    public void acceptVideo(String deviceToken, String targetDeviceToken) {
        reply(deviceToken, targetDeviceToken, Constant.CODE_ACCEPT, "接受");
    }

    /**
     * 拒绝targetDeviceToken发来的视频请求
     */
    public void refuseVideo(String deviceToken, String targetDeviceToken) {
        reply(deviceToken, targetDeviceToken, Constant.CODE_REFUSE, "拒绝");
    }

    /**
     * This device is the deviceToken and the caller is the targetDeviceToken; code and msg go out
     * through the BaseBean fields.
     */
    private void reply(String deviceToken, String targetDeviceToken, String code, String msg) {
        VideoCallResponse response = new VideoCallResponse();
        response.setDeviceToken(deviceToken);
        response.setTargetDeviceToken(targetDeviceToken);
        response.setCode(code);
        response.setMsg(msg);
        XKSocket.getInstance().videoCallReturn(response);
    }

    /**
     * 是否在视频中；在视频中时新的视频请求回复占线
     */
    public boolean isVideoStart() {
        return videoStart;
    }

    /**
     * Nothing in this class changes the flag; it changes only through this setter.
     */
    public void setVideoStart(boolean videoStart) {
        this.videoStart = videoStart;
    }

    /**
     * 断开信令服务
     */
    public void logout() {
        // After disconnecting, login must be called again to reconnect and log back in.
        XKSocket.getInstance().disconnect();
    }
}

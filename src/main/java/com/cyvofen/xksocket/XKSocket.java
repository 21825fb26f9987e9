/*
 * Wraps one Socket.IO client connection, shared through a lazily created singleton, and exposes
 * request/reply exchanges with the server for device registration, login, video calls, video info
 * and online-status queries. connect must run first: every other method returns silently while the
 * static socket is null. Each request method registers a handler for its reply event, then emits
 * the request's toString form. Each handler casts the first event argument to a String and parses
 * it with Gson into a reply bean before passing it on. Incoming call notifications are answered
 * here when the device is busy or the brand is unsupported, using the busy flag that the meeting
 * screen clears.
 */
package com.cyvofen.xksocket;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.cyvofen.xksocket.bean.BaseBean;
import com.cyvofen.xksocket.bean.DeviceBean;
import com.cyvofen.xksocket.bean.OnlineStatusRequest;
import com.cyvofen.xksocket.bean.OnlineStatusResponse;
import com.cyvofen.xksocket.bean.RegisterBean;
import com.cyvofen.xksocket.bean.VideoCallRequest;
import com.cyvofen.xksocket.bean.VideoCallResponse;
import com.cyvofen.xksocket.bean.VideoInfoBean;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.Serializable;

class XKSocket implements Serializable {


    private static final String TAG = XKSocket.class.getName();
    /**
     * Static, so one connection is shared by every call; it is null before connect and after
     * disconnect, and every method checks that first.
     */
    private static Socket socket;

    /**
     * Holder idiom: the nested class is loaded, and the instance built, on the first call, and
     * class initialization guarantees it is created once.
     */
    public static XKSocket getInstance() {
        return Holder.instance;
    }


    private XKSocket() {
    }

    private static class Holder {
        static final XKSocket instance = new XKSocket();
    }

    /**
     * Does nothing when a socket already exists, so a second call neither reconnects nor notifies
     * the new listener. After disconnect a fresh socket is built without the handlers added
     * earlier, so onVideoCall and onVideoInfo must be called again.
     */
    public void connect(String host, final OnConnectListener listener) {
        Log.d(TAG, "socket = " + socket);
        if (socket == null) {
            try {
                // If IO.socket throws, for example on a malformed host, the catch only logs it and
                // socket stays null, so a later connect can try again.
                socket = IO.socket(host);

                socket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {

                    @Override
                    public void call(Object... args) {
                        Log.d(TAG, "EVENT_CONNECT");
                        if (listener != null) {
                            // The listener is only ever told true; connect and error failures
                            // below are just logged.
                            listener.onConnect(true);
                        }
                    }
                });
                socket.on(Socket.EVENT_ERROR, new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                        Log.d(TAG, "EVENT_ERROR args" + args);
                    }
                });
                socket.on(Socket.EVENT_CONNECT_ERROR, new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                        Log.d(TAG, "EVENT_CONNECT_ERROR args" + args[0]);
                    }
                });
                // Handlers are attached before connect() so none of the events can arrive before a
                // handler exists.
                socket.connect();
            } catch (Exception e) {
                Log.e(TAG, "connect error " + e);
            }
        }
    }

    public interface OnConnectListener {
        void onConnect(boolean connected);
    }

    public boolean connected() {
        if (socket != null) {
           return socket.connected();
        }
        return false;
    }

    /*
     * 断开连接
     */
    public void disconnect() {
        if (socket != null) {
            Log.d(TAG, "disconnect");
            // Clearing the reference turns every other method into a no-op and lets connect build
            // a new socket.
            socket.disconnect();
            socket = null;
        }
    }


    //注册

    public interface OnRegisterListener {
        void onRegister(RegisterBean response);
    }

    /**
     * 推流设备注册
     */
    public void register(final Context context, final DeviceBean request) {
        if (socket == null) {
            return;
        }
        // Removing the earlier handler first makes the handler, with its captured context and
        // request, belong to the latest call; after off the hasListeners check always passes.
        socket.off("registerReturn");
        if (!socket.hasListeners("registerReturn")) {
            socket.on("registerReturn", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    String result = (String) args[0];
                    Log.d(TAG, "registerReturn result = " + result);
                    // Gson returns null for a null or empty string, in which case no token is
                    // cached.
                    RegisterBean response = new Gson().fromJson(result, RegisterBean.class);
                    // The token is stored under the request's app id.
                    if (response != null) {
                        //缓存
                        ShareUtil.setToken(context, request.getAppId(), response.getDeviceToken());
                    }
                }
            });
        }

        // Replies are handled only by the caching above; register takes no listener.
        socket.emit("registerEvent", request.toString());

    }

    //登录

    public interface OnLoginListener {
        void onLogin(BaseBean response);
    }

    /**
     * 推流设备登录
     */
    public void login(DeviceBean request, final OnLoginListener listener) {
        if (socket == null) {
            return;
        }
        // Replacing the reply handler means only the listener from the latest login call is
        // notified.
        socket.off("deviceLoginReturn");
        if (!socket.hasListeners("deviceLoginReturn")) {
            socket.on("deviceLoginReturn", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    String result = (String) args[0];
                    Log.d(TAG, "deviceLoginReturn result = " + result);
                    // The parsed reply is passed on even when Gson yields null, so the listener
                    // must accept null.
                    BaseBean response = new Gson().fromJson(result, BaseBean.class);
                    if (listener != null) {
                        listener.onLogin(response);
                    }
                }
            });
        }
        Log.d(TAG, "deviceLoginEvent request = " + request.toString());
        socket.emit("deviceLoginEvent", request.toString());
    }

    //收到视频请求
    public interface OnVideoCallListener {
        void onCall(VideoCallRequest request);
    }

    //视频请求的回复
    public interface VideoCallReturnListener {
        void onVideoCallReturn(VideoCallResponse result);
    }

    /**
     * 视频请求通知
     */
    public void videoCall(VideoCallRequest request, final VideoCallReturnListener listener) {
        if (socket == null) {
            return;
        }
        // Only the most recent caller's listener receives videoCallReturn replies.
        socket.off("videoCallReturn");
        if (!socket.hasListeners("videoCallReturn")) {
            socket.on("videoCallReturn", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    String result = (String) args[0];
                    Log.d(TAG, "videoCallReturn result = " + result);
                    VideoCallResponse response = new Gson().fromJson(result, VideoCallResponse.class);
                    if (listener != null) {
                        listener.onVideoCallReturn(response);
                    }
                }
            });
        }

        // The event name matches the one onVideoCall listens on, and replies come back as
        // videoCallReturn, the same event videoCallReturn() emits.
        socket.emit("videoCallNotification", request.toString());
    }

    /**
     * 监听收到视频请求通知
     */
    public void onVideoCall(final OnVideoCallListener callListener) {
        if (socket == null) {
            return;
        }
        // Unlike the request methods this does not call off first, so the first listener
        // registered on a socket stays and later listeners passed here are ignored until the
        // socket is replaced.
        if (!socket.hasListeners("videoCallNotification")) {
            socket.on("videoCallNotification", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    String result = (String) args[0];
                    Log.d(TAG, "videoCallNotification result = " + result);

                    VideoCallRequest request = new Gson().fromJson(result, VideoCallRequest.class);
                    String brand = request.getBrand();
                    Log.d(TAG, "videoCallNotification brand = " + brand);

                    //向对方返回
                    VideoCallResponse response = new VideoCallResponse();
                    // Tokens are swapped: the caller becomes the reply's target, and this device,
                    // the request's target, becomes its sender.
                    response.setTargetDeviceToken(request.getDeviceToken());
                    response.setDeviceToken(request.getTargetDeviceToken());
                    //检测是否视频会议中
                    if(XKVideoServLib.getInstance().isVideoStart()){
                        // While a meeting runs (the flag CTMeetingActivity clears in onDestroy),
                        // the call is refused with code 3004 and a busy message, and the listener
                        // is not called.
                        response.setCode("3004");
                        response.setMsg("对方占线");
                        videoCallReturn(response);
                        return;
                    }
                    //检测设备是否支持
                    if (Constant.BRANDS.contains(brand)) {
                        if (callListener != null) {
                            callListener.onCall(request);
                        }

                    } else {
                        // Brands outside Constant.BRANDS get code 3002 with an
                        // unsupported-manufacturer message; supported brands get no reply here,
                        // only the listener call.
                        response.setCode("3002");
                        response.setMsg("不支持此厂商");
                        videoCallReturn(response);
                    }
                }
            });
        }

    }

    /**
     * 回复视频请求
     */
    public void videoCallReturn(VideoCallResponse response) {
        if (socket == null) {
            return;
        }
        Log.d(TAG, "videoCallReturn response = " + response.toString());
        // Emits the response's toString form under the event name that videoCall listens on for
        // replies.
        socket.emit("videoCallReturn", response.toString());
    }

    //发消息给对方
    public void sendVideoInfo(VideoInfoBean bean) {
        if (socket == null) {
            return;
        }

        // Nothing waits for a reply to this event.
        socket.emit("videoInfoNotification", bean.toString());
    }

    //收到对方发过来的消息
    public interface OnVideoInfoListener {
        void onVideo(VideoInfoBean bean);
    }

    /**
     * 视频通知
     */
    public void onVideoInfo(final OnVideoInfoListener listener) {
        if (socket == null) {
            return;
        }


        // As with onVideoCall, only the first listener registered on a socket is kept.
        if (!socket.hasListeners("videoInfoNotification")) {
            socket.on("videoInfoNotification", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    String result = (String) args[0];
                    Log.d(TAG, "videoInfoNotification result = " + result);

                    VideoInfoBean response = new Gson().fromJson(result, VideoInfoBean.class);
                    if (listener != null) {
                        listener.onVideo(response);
                    }
                }
            });

        }

    }

    /**
     * 设备状态查询
     */
    public interface OnStatusReturnListener {
        void onStatusReturn(OnlineStatusResponse response);
    }

    /**
     * 设备状态查询
     */
    public void onlineStatus(OnlineStatusRequest request, final OnStatusReturnListener listener) {
        if (socket == null) {
            return;
        }

        // Because the handler is replaced, overlapping queries all report to the listener of the
        // latest call.
        socket.off("onlineStatusReturn");
        if (!socket.hasListeners("onlineStatusReturn")) {
            socket.on("onlineStatusReturn", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    String result = (String) args[0];
                    Log.d(TAG, "onlineStatusReturn result = " + result);

                    OnlineStatusResponse response = new Gson().fromJson(result, OnlineStatusResponse.class);
                    if (listener != null) {
                        listener.onStatusReturn(response);
                    }
                }
            });
        }

        socket.emit("onlineStatusQuery", request.toString());
    }

    /**
     * Java serialization calls this after reading an instance, so deserializing yields the
     * singleton instead of a second copy; the static socket is not part of the serialized state.
     */
    private Object readResolve() {
        return getInstance();
    }

}

package com.dj.health.tools.im.yx;

import android.content.Context;

import com.dj.health.tools.im.ResultCallBack;
import com.dj.health.utils.CLog;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

/**
 * 云信(NIM)
 * The NIM client in this build offers only its login status, which stays UNLOGIN: there is no
 * NIM service to log in to or send through. Logins report failure and sends go nowhere; Tencent
 * IM (TXIModel) carries the app's messages.
 */
public class YXModel {
    public static final String TAG = "YXModel";

    public void init(Context context) {
        CLog.e(TAG, "yx init####");
    }

    public void login(ResultCallBack callBack, String account, String token) {
        CLog.e(TAG, "云信登录状态=" + NIMClient.getStatus());
        if (callBack != null) {
            callBack.failed("云信服务不可用");
        }
    }

    /**
     * Nothing is logged in, so there is nothing to end.
     */
    public void logout() {
        CLog.e(TAG, "云信登出，登录状态=" + NIMClient.getStatus());
    }

    /**
     * 注册自定义消息的解析器
     */
    public void registerParser() {
        CLog.e(TAG, "云信注册解析器");
    }

    public void registerObserver() {
        CLog.e(TAG, "云信注册消息监听");
    }

    public void unregisterObserver() {
        CLog.e(TAG, "云信注销消息监听");
    }

    /**
     * 发送(或重发)消息；未登录时发不出去，原样返回message
     */
    public IMMessage sendYXMessage(IMMessage message, boolean resend) {
        CLog.e(TAG, "云信未登录，消息未发送 resend=" + resend);
        return message;
    }

    /**
     * 发送p2p文本消息；未登录时不发送，返回null
     */
    public IMMessage sendP2PMsg(String txt, String toId) {
        CLog.e(TAG, "云信未登录，文本消息未发送 to=" + toId);
        return null;
    }

    /**
     * 发送p2p图片消息；未登录时不发送，返回null
     */
    public IMMessage sendP2PMsg(String toId, File imgFile) {
        CLog.e(TAG, "云信未登录，图片消息未发送 to=" + toId);
        return null;
    }

    /**
     * 发送聊天室消息
     */
    public void sendRoomMsg(String txt, String toDoctorIds) {
        CLog.e(TAG, "云信未登录，聊天室消息未发送 to=" + toDoctorIds);
    }

    /**
     * 是否接收聊天室消息
     */
    public void receiveYXRoomMsg(boolean receive) {
        CLog.e(TAG, "云信聊天室消息接收=" + receive);
    }
}

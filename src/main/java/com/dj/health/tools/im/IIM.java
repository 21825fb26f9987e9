/*
 * Abstracts an IM backend behind one contract covering session lifecycle, receive-listener
 * registration, room membership and messaging, and peer-to-peer sends. Asynchronous results such
 * as login or joining a room come back through ResultCallBack, while p2p sends return the SDK's
 * IMMessage and status uses NIM's StatusCode.
 */
package com.dj.health.tools.im;

import android.content.Context;

import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

/**
 * IM模型的统一接口
 */
public interface IIM {
    void init(Context context);

    /**
     * 登录，结果回调给callBack
     */
    void login(ResultCallBack callBack, String id, Object... pass);

    boolean isLogin();

    void logout();

    /**
     * 注册收消息的监听
     */
    void registerObserver();

    void unregisterObserver();

    /**
     * 申请加入房间(群)
     */
    void applyJoinRoom(String roomId, ResultCallBack callBack);

    void quitRoom(String roomId);

    /**
     * 发送房间(群)文本消息
     */
    void sendRoomMsg(String roomId, String msg);

    StatusCode getStateCode();

    /**
     * 发送p2p文本消息
     */
    IMMessage sendP2PMsg(String to, String msg);

    /**
     * 发送p2p文件消息
     */
    IMMessage sendP2PMsg(String to, File file);
}

/*
 * Processes received IM messages in batches. A summary object of type T is created per batch,
 * passed to each per-message call, then given to sendRoomResult. Every handling method may throw.
 */
package com.dj.health.tools.im;

/**
 * 收到的IM消息的处理接口，T是一批消息的汇总信息
 */
public interface IMsgHandler<T> {
    /**
     * 每批消息处理前创建汇总信息
     */
    T createMsgTotalInfo();

    /**
     * 处理一条消息，msg是MsgBaseInfo的JSON
     */
    void handlerMsg(String msg, T msgTotalInfo) throws Exception;

    void handlerMsg(String messageId, String content, T msgTotalInfo) throws Exception;

    /**
     * 处理一条p2p消息
     */
    void handlerP2PMsg(MsgBaseInfo msgBaseInfo, T msgTotalInfo) throws Exception;

    /**
     * 一批消息处理完后调用
     */
    void sendRoomResult(T msgTotalInfo) throws Exception;
}

package com.dj.health.bean;

/**
 * 保存到服务器的聊天消息
 */
public class ChatMsgInfo {
    public int reservationId;//预约id
    public int sessionId;//快速咨询会话id
    public String msgId;//消息id
    public String from;//发送者
    public int type;//0文本，1图片，2声音
    public MsgBodyInfo body;//消息内容

    public ChatMsgInfo() {
    }
}

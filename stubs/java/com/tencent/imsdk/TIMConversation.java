package com.tencent.imsdk;

/**
 * Stand-in for the Tencent IM SDK (a vendor cloud service): a conversation with a peer, a user
 * (C2C) or a group, got from TIMManager.getConversation. Sending goes through TIMManager.
 */
public class TIMConversation {
    private TIMConversationType type;
    private String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    String peer() {
        return peer;
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callBack) {
        TIMManager.getInstance().send(this, msg, callBack);
    }
}

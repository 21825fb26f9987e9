/*
 * Sends an IMMessageInfo through the IMManager singleton, choosing a room send or a peer-to-peer
 * send by the isGroup flag, and returns the resulting IMMessage.
 */
package com.dj.health.tools.im;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 发送统一模型的IM消息
 */
public class SendMsgHelp {

    /**
     * 群聊发到房间(info.to是群id)，否则发给info.to
     */
    public static IMMessage sendMsg(IMMessageInfo info, boolean isGroup) {
        if (isGroup) {
            return IMManager.getInstance().sendRoomMsg(info);
        }
        return IMManager.getInstance().sendP2PMsg(info);
    }
}

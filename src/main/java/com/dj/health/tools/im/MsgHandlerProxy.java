/*
 * Sits between the IM models and whichever IMsgHandler is currently bound. It parses JSON into
 * MsgBaseInfo and forwards peer-to-peer messages and room send results to that handler. With no
 * handler bound, forwarded calls are dropped silently. Only one handler is held at a time, and
 * binding a new one replaces it.
 */
package com.dj.health.tools.im;

import com.dj.health.utils.CLog;
import com.dj.health.utils.JsonUtil;
import com.dj.health.utils.StringUtil;

/**
 * 获取IMsgHandler的逻辑操作类
 */
public class MsgHandlerProxy implements IMsgHandler, IMsgBHandler {

    public final static String TAG = "MsgHandlerProxy";
    public static String YxSessionId;
    private IMsgHandler mMsgHandler;

    @Override
    public void handlerMsg(String msg, Object msgTotalInfo) throws Exception {
        // Empty input is ignored before parsing.
        if (StringUtil.isEmpty(msg)) return;
        CLog.d(TAG, msg);
        // JSON keys map onto MsgBaseInfo's public fields; the result then goes through
        // handlerP2PMsg to the bound handler.
        MsgBaseInfo msgBaseInfo = JsonUtil.parsData(msg, MsgBaseInfo.class);
        handlerP2PMsg(msgBaseInfo, msgTotalInfo);
    }

    @Override
    public void handlerMsg(String messageId, String content, Object msgTotalInfo) throws Exception {
    }

    @Override
    public Object createMsgTotalInfo() {
        return new MsgListInfo();
    }

    /**
     * 发送聊天室消息对外的处理接口
     */
    @Override
    public void sendRoomResult(Object msgTotalInfo) throws Exception {
        if (mMsgHandler != null) {
            mMsgHandler.sendRoomResult(msgTotalInfo);
        }
    }


    @Override
    public void handlerP2PMsg(MsgBaseInfo _msgBaseInfo, Object msgTotalInfo) throws Exception {
        final int msgCode = _msgBaseInfo.msgcode;
        if (mMsgHandler != null) mMsgHandler.handlerP2PMsg(_msgBaseInfo, msgTotalInfo);
    }

    private void handlerTeamMsg(MsgBaseInfo _msgBaseInfo, Object msgTotalInfo) throws Exception {
        final int msgCode = _msgBaseInfo.msgcode;
    }

    private void handlerRoomMsg(MsgBaseInfo _msgBaseInfo, Object msgTotalInfo) throws Exception {
        final int msgCode = _msgBaseInfo.msgcode;
    }

    @Override
    public void binderIMsgHandler(IMsgHandler msgHandler) {
        this.mMsgHandler = msgHandler;
    }

    @Override
    public void unBinderIMsgHandler(IMsgHandler msgHandler) {
        // Compares by identity so that a late unbind from an old handler doesn't clear a newer one
        // that replaced it.
        if (mMsgHandler != null && mMsgHandler == msgHandler) {
            mMsgHandler = null;
        }
    }

    public IMsgHandler getIMsgHandler() {
        return mMsgHandler;
    }


}

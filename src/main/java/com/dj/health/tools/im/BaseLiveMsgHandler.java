/*
 * Routes each incoming peer-to-peer message into the static lists on MsgListInfo and announces it
 * over EventBus. The event type depends on the message type and on whether a sceneType is set.
 * Only handlerP2PMsg does any work; the other interface methods are empty no-ops. State lives in
 * the static lists rather than in the msgTotalInfo argument, so every caller shares the same
 * growing history.
 */
package com.dj.health.tools.im;

import com.dj.health.constants.Event;
import com.dj.health.tools.ChatMsgUtil;
import com.dj.health.utils.StringUtil;
import com.dj.health.utils.Util;

import org.greenrobot.eventbus.EventBus;

/**
 * 快速会诊系统消息处理类
 */
public class BaseLiveMsgHandler implements IMsgHandler<MsgListInfo> {
    @Override
    public MsgListInfo createMsgTotalInfo() {
        return new MsgListInfo();
    }

    @Override
    public void handlerMsg(String msgJson, MsgListInfo msgTotalInfo) throws Exception {

    }

    @Override
    public void handlerMsg(String data, String fromAccount, MsgListInfo totalInfo) throws Exception {

    }

    @Override
    public void handlerP2PMsg(MsgBaseInfo msgBaseInfo, MsgListInfo msgTotalInfo) throws Exception {

        // Custom messages (msgtype 4) go to customMsgList and only the newest one is posted; every
        // other message goes to chatInfos and the whole list is posted.
        if (msgBaseInfo != null && msgBaseInfo.msgtype == MsgBaseInfo.MSG_TYPE_CUSTOM) {
            MsgListInfo.customMsgList.add(msgBaseInfo);
            if (!Util.isCollectionEmpty(MsgListInfo.customMsgList)) {
                // After the add above, the last element is the message just received, so info1 is
                // msgBaseInfo itself.
                MsgBaseInfo info1 = MsgListInfo.customMsgList.get(MsgListInfo.customMsgList.size() - 1);
                String sceneType = msgBaseInfo.sceneType;
                if (StringUtil.isEmpty(sceneType)) {
                    EventBus.getDefault().post(new Event.CustomMsgInfoEvent(info1));
                } else {//快速会诊的自定义消息
                    EventBus.getDefault().post(new Event.FastConsultCustomMsgInfoEvent(info1, sceneType));
                }
            }
        } else {
            // Non-custom messages are cached to the database through ChatMsgUtil only when
            // sceneType is empty; the fast-consult branch posts the list without saving it.
            MsgListInfo.chatInfos.add(msgBaseInfo);
            if (!Util.isCollectionEmpty(MsgListInfo.chatInfos)) {
                String sceneType = msgBaseInfo.sceneType;
                if (StringUtil.isEmpty(sceneType)) {// 其他地方的系统消息
                    EventBus.getDefault().post(new Event.MsgChatInfoEvent(MsgListInfo.chatInfos));
                    //在这里缓存到数据库
                    ChatMsgUtil.saveChatDataToDb(msgBaseInfo, true);
                } else {// 快速会诊的
                    EventBus.getDefault().post(new Event.FastConsultMsgChatInfoEvent(MsgListInfo.chatInfos, sceneType));
                }
            }
        }
    }

    @Override
    public void sendRoomResult(MsgListInfo msgTotalInfo) throws Exception {

    }
}

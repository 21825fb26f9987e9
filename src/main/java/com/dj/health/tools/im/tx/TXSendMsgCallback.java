/*
 * Turns the Tencent IM send result for one message into a SendMsgResultEvent on the EventBus. The
 * constructor prepares a right-side ChatBeanItem tied to the reservation and the SDK message id.
 * Each callback logs, sets sendSuccess, and posts that item.
 */
package com.dj.health.tools.im.tx;

import com.dj.health.bean.ChatBeanItem;
import com.dj.health.constants.Event;
import com.dj.health.utils.CLog;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 腾讯IM按预约发送文字、图片消息的 Callback
 */
public class TXSendMsgCallback implements TIMValueCallBack<TIMMessage> {
    private static final String TAG = "TXSendMsgCallback";
    private ChatBeanItem item;

    /**
     * The result row is keyed by the SDK message id, which the sender hands back as the uuid.
     */
    public TXSendMsgCallback(TIMMessage imMsg, int reservationId) {
        item = new ChatBeanItem();
        item.itemType = ChatBeanItem.RIGHT_TYPE;
        item.reservationId = reservationId;
        item.msgId = imMsg.getMsgId();
        item.setTxImMessage(imMsg);
    }

    @Override
    public void onError(int code, String desc) {
        CLog.e(TAG, "IM发送消息失败code=" + code + ",desc=" + desc + ",msgId=" + item.msgId);
        item.sendSuccess = false;
        // Failure and success post the same item, and subscribers tell them apart only by
        // sendSuccess.
        EventBus.getDefault().post(new Event.SendMsgResultEvent(item));
    }

    @Override
    public void onSuccess(TIMMessage message) {
        CLog.e(TAG, "IM发送消息成功,msgId=" + item.msgId);
        item.sendSuccess = true;
        EventBus.getDefault().post(new Event.SendMsgResultEvent(item));
    }
}

/*
 * Tracks one outgoing Tencent IM message from send to result and publishes it to the chat UI and
 * to local storage. The constructor builds a ChatBeanItem from the sent IMMessageInfo, and if the
 * receiver account is empty it posts a failed SendMsgResultEvent at once. onError posts the item
 * as failed. When the IM manager is no longer logged in, it also shows a kick-out toast and calls
 * DealException.deal401. onSuccess rereads the first element of the sent message and fills a
 * ChatMsgInfo. When saveMsg is set, it posts the item and saves it to the instant-chat or
 * fast-consult store chosen by from.
 */
package com.dj.health.tools.im.tx;

import com.dj.health.DJHealthApplication;
import com.dj.health.R;
import com.dj.health.bean.ChatBeanItem;
import com.dj.health.bean.ChatMsgInfo;
import com.dj.health.bean.MsgBodyInfo;
import com.dj.health.bean.Recorder;
import com.dj.health.constants.Event;
import com.dj.health.tools.ChatMsgUtil;
import com.dj.health.tools.db.DJHealthDao;
import com.dj.health.tools.http.DealException;
import com.dj.health.tools.im.FileIMMessageInfo;
import com.dj.health.tools.im.IMManager;
import com.dj.health.tools.im.IMMessageInfo;
import com.dj.health.tools.im.IMMessageType;
import com.dj.health.utils.CLog;
import com.dj.health.utils.JsonUtil;
import com.dj.health.utils.StringUtil;
import com.dj.health.utils.Util;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 腾讯IM发送消息的 Callback
 */

public class NewTXSendMsgCallback implements TIMValueCallBack<TIMMessage> {
    private static final String TAG = "NewTXSendMsgCallback";
    /**
     * The message handed to the send call. onSuccess reads its timestamp, sender and first element
     * rather than the message argument it receives.
     */
    protected TIMMessage imMsg;
    private IMMessageInfo imMessageInfo;   //发起的IM消息
    /**
     * Copied from imMessageInfo by the two-argument constructor and used as both reservationId and
     * sessionId of the stored record. It stays 0 with the one-argument constructor.
     */
    private int reservationId;
    /**
     * The UI-facing chat row, filled in init and updated in place by onError and onSuccess before
     * being posted.
     */
    private ChatBeanItem item;
    /**
     * Set from imMessageInfo.enterFrom in init. In onSuccess, 0 selects the instant-chat save path
     * and any other value the fast-consult one.
     */
    private int from;   //来源

    /**
     * Leaves imMessageInfo null, so init stops after setting txImMessage. onSuccess then throws at
     * the id lookup, its catch swallows the exception, and nothing is posted or saved.
     */
    public NewTXSendMsgCallback(TIMMessage imMsg){
        item = new ChatBeanItem();
        this.imMsg = imMsg;
        init();
    }

    /**
     * imMessageInfo must be non-null here, because its reservationId is read before init.
     */
    public NewTXSendMsgCallback(TIMMessage imMsg, IMMessageInfo imMessageInfo){
        item = new ChatBeanItem();
        this.imMsg = imMsg;
        this.imMessageInfo = imMessageInfo;
        this. reservationId = imMessageInfo.reservationId;
        init();
    }

    public void setFrom(int from){
        this.from = from;
    }

    /**
     * Must run after the fields are assigned, as both constructors do, because it copies imMsg,
     * imMessageInfo and reservationId into item.
     */
    private void init(){
        item.txImMessage = imMsg;
        item.imMessageInfo = imMessageInfo;
        if (imMessageInfo == null) {
            return;
        }
        item.itemType = imMessageInfo.uiDirection;
        item.msgId = imMessageInfo.id;
        item.reservationId = reservationId;
        // A provisional send time, which onSuccess sets again once the send completes.
        item.sendTime = Util.longToDate(imMsg.timestamp() * 1000);
        if (IMMessageType.MSG_TYPE_IMAGE.equals(imMessageInfo.type) ||
                IMMessageType.MSG_TYPE_AUDIO.equals(imMessageInfo.type)) {
            // fileInfo must be non-null for image and audio, otherwise construction throws.
            FileIMMessageInfo fileInfo = imMessageInfo.file;
            if (IMMessageType.MSG_TYPE_IMAGE.equals(imMessageInfo.type)) {
                item.imgPath = fileInfo.url;
            }else if(IMMessageType.MSG_TYPE_AUDIO.equals(imMessageInfo.type)){
                if(item.recorder == null){
                    item.recorder = new Recorder();
                }
                item.recorder.runtime  = fileInfo.runtime;
                item.recorder.filePath = fileInfo.url;
            }
        }else{
            item.content = imMessageInfo.text;
        }

        setFrom(imMessageInfo.enterFrom);
        // The failure event is posted during construction, before any send result arrives.
        if (StringUtil.isEmpty(imMessageInfo.to)) {
            CLog.e(TAG,"IM发送消息失败,对方IM账号为空");
            item.sendSuccess = false;
            EventBus.getDefault().post(new Event.SendMsgResultEvent(true,item));
        }
    }

    @Override
    public void onError(int i, String s) {
        // Only the numeric code is logged; the description s is not used.
        CLog.e(TAG,"IM发送消息失败code="+i+",msgId="+item.msgId);
        item.sendSuccess = false;
        EventBus.getDefault().post(new Event.SendMsgResultEvent(item));
        CLog.e(TAG,"IM是否登录了:"+IMManager.getInstance().isLogin());
        // isLogin is queried again rather than reused from the log line, and the return value of
        // getStatusCode is ignored.
        if(!IMManager.getInstance().isLogin()){
            IMManager.getInstance().getStatusCode();
            DJHealthApplication.getInstance().showToast(DJHealthApplication.getInstance().getString(R.string.txt_kickout,""));
            DealException.deal401();
        }
    }


    @Override
    public void onSuccess(TIMMessage message) {
        CLog.e(TAG,"IM发送消息成功:" + message.toString());
        try {
            item.sendTime = Util.longToDate(imMsg.timestamp() * 1000);
            item.sendSuccess = true;
            ChatMsgInfo chatMsgInfo = new ChatMsgInfo();
            MsgBodyInfo msgBodyInfo = new MsgBodyInfo();
            chatMsgInfo.reservationId = reservationId;
            chatMsgInfo.sessionId = reservationId;
            chatMsgInfo.type = 0;   //0是表字符串，1是表图片，2是声音
            if (imMsg.getElementCount() >= 0) {
                // The first element must be a TIMCustomElem; any other type throws, and the catch
                // below drops the rest of the success handling.
                TIMCustomElem timCustomElem = (TIMCustomElem) imMsg.getElement(0);
                String data = new String(timCustomElem.getData());
                if (!StringUtil.isEmpty(data)) {
                    IMMessageInfo imInfo = JsonUtil.parsData(data, IMMessageInfo.class);
                    // text is the default body. For image and audio it is replaced with the file
                    // url, so msg and url then hold the same value.
                    msgBodyInfo.msg = imInfo.text;
                    if (IMMessageType.MSG_TYPE_IMAGE.equals(imInfo.type) ||
                            IMMessageType.MSG_TYPE_AUDIO.equals(imInfo.type)) {
                        FileIMMessageInfo imFileInfo = imInfo.file;
                        String imgPath = imFileInfo.url;
                        msgBodyInfo.msg = imgPath;
                        msgBodyInfo.url = imFileInfo.url;
                        msgBodyInfo.w = imFileInfo.w;
                        msgBodyInfo.h = imFileInfo.h;
                        msgBodyInfo.size = imFileInfo.size;
                        msgBodyInfo.runtime = imFileInfo.runtime;
                        if (IMMessageType.MSG_TYPE_IMAGE.equals(imInfo.type)) {
                            chatMsgInfo.type = 1;
                            item.imgPath = imgPath;
                        }else if(IMMessageType.MSG_TYPE_AUDIO.equals(imInfo.type)){
                            chatMsgInfo.type = 2;
                            if(item.recorder == null){
                                item.recorder = new Recorder();
                            }
                            item.recorder.runtime  = imFileInfo.runtime;
                            item.recorder.filePath = imFileInfo.url;
                        }
                    }else {
                        item.content = msgBodyInfo.msg;
                    }
                }
            }
            // From here on imMessageInfo is required. If it is null, the exception is caught below
            // after sendSuccess was already set on item, but nothing has been posted.
            msgBodyInfo.msgId = imMessageInfo.id;
            chatMsgInfo.msgId = imMessageInfo.id;
            msgBodyInfo.sendTime = Util.longToDate(imMsg.timestamp() * 1000);
            chatMsgInfo.from = imMsg.getSender();
            chatMsgInfo.body = msgBodyInfo;
            if(imMessageInfo.saveMsg) {  //发送的IM消息是否需要保存到本地
                // The UI event is posted before storage, so a storage failure still leaves the UI
                // updated.
                EventBus.getDefault().post(new Event.SendMsgResultEvent(item));
                if(from == 0) {  //小及时消息
                    ChatMsgUtil.saveChatMsg(chatMsgInfo);
                    // Instant-chat messages are stored twice: once as ChatMsgInfo through
                    // ChatMsgUtil, and once as the item's database row built with false passed to
                    // createChatDbInfo.
                    DJHealthDao.getInstance().insertOrUpdate(ChatMsgUtil.createChatDbInfo(item, false));
                }else{   //快速问诊
                    ChatMsgUtil.saveFastConsultChatMsg(chatMsgInfo);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}

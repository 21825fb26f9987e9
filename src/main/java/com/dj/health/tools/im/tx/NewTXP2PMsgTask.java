/*
 * Turns a batch of Tencent IM messages into JSON strings for an IMsgHandler, then reports the
 * batch result. run() asks the handler for a totals object. It decodes each TIMMessage's custom
 * elements as JSON IMMessageInfo and flattens text, image, audio or custom payloads into a
 * MsgBaseInfo. It passes that JSON with the totals object to handlerMsg. sendRoomResult is called
 * last with the same totals object, after every message has been tried.
 */
package com.dj.health.tools.im.tx;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dj.health.tools.im.FileIMMessageInfo;
import com.dj.health.tools.im.IMMessageInfo;
import com.dj.health.tools.im.IMMessageType;
import com.dj.health.tools.im.IMsgHandler;
import com.dj.health.tools.im.MsgBaseInfo;
import com.dj.health.tools.im.MsgListBean;
import com.dj.health.utils.CLog;
import com.dj.health.utils.StringUtil;
import com.dj.health.utils.Util;
import com.ha.cjy.common.util.JsonUtil;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;

/**
 * @Description: 腾讯IM消息处理Task
 */

public class NewTXP2PMsgTask implements Runnable {
    private final String TAG="NewTXP2PMsgTask";
    /**
     * Only the txIMMsg list of this batch is read. A null list means no handlerMsg calls, but
     * sendRoomResult still runs.
     */
    private MsgListBean messages;
    private IMsgHandler msgHandler;



    public NewTXP2PMsgTask(MsgListBean messages, IMsgHandler msgHandler){
        this.messages = messages;
        this.msgHandler = msgHandler;
    }

    @Override
    public void run() {
        // Created once per run and shared by every handlerMsg call and the final sendRoomResult,
        // so the handler can accumulate state across the batch.
        Object msgTotalInfo = msgHandler.createMsgTotalInfo();

        // An exception in one message skips only that message, and the room result is still
        // sent below.
        try {

            if (messages.txIMMsg != null) {
                for (TIMMessage timMessage : messages.txIMMsg) {
                    try {
                    if (null == timMessage)
                        continue;
                    CLog.e(TAG,"腾信im信息:" + timMessage.toString());

                    long eleCount = timMessage.getElementCount();
                    // A message with no elements gets no handlerMsg call.
                    if (eleCount == 0)
                        continue;
                    String rmessage = "";
                    String strType = "";
                    // One MsgBaseInfo is reused for all elements of a message, so fields set by an
                    // earlier element stay unless a later one overwrites them. rmessage ends up as
                    // the JSON of the last element whose data is non-empty.
                    MsgBaseInfo msgBaseInfo= new MsgBaseInfo();
                    for(int i=0;i<eleCount;i++){
                        // Every element must be a TIMCustomElem. Any other type throws here and
                        // skips this message.
                        TIMCustomElem timCustomElem = (TIMCustomElem)timMessage.getElement(i);
                        // Decoded with the platform default charset. An element with empty data
                        // changes nothing.
                        String data = new String(timCustomElem.getData());
                        if(!StringUtil.isEmpty(data)) {
                            IMMessageInfo imMessageInfo = JsonUtil.parseData(data, IMMessageInfo.class);
                            strType = imMessageInfo.type;
                            // The msgtype codes are text 1, image 2, audio 3 and custom 4. An
                            // unrecognised type leaves msgtype and content as they were.
                            if(IMMessageType.MSG_TYPE_TEXT.equals(strType)) {
                                   msgBaseInfo.content = imMessageInfo.text;
                                   msgBaseInfo.msgtype = 1;
                            }else if(IMMessageType.MSG_TYPE_IMAGE.equals(strType)) {
                                    // A null file makes the next line throw, which skips the whole
                                    // message.
                                    FileIMMessageInfo fileInfo = imMessageInfo.file;
                                    msgBaseInfo.imageUrl = fileInfo.url;
                                    msgBaseInfo.msgtype = 2;
                            }else if(IMMessageType.MSG_TYPE_AUDIO.equals(strType)){
                                FileIMMessageInfo fileInfo = imMessageInfo.file;
                                msgBaseInfo.fileUrl = fileInfo.url;
                                msgBaseInfo.runtime = fileInfo.runtime;
                                msgBaseInfo.msgtype = 3;
                            }else if(IMMessageType.MSG_TYPE_CUSTOM.equals(strType)){
                                String content = imMessageInfo.content;
                                // A custom message with empty content does not set msgtype 4 and
                                // keeps any earlier value.
                                if(!StringUtil.isEmpty(content)){
                                    msgBaseInfo.content = content;
                                    msgBaseInfo.msgtype = 4;
                                }
                            }

                            String custom = imMessageInfo.custom;
                            if(!StringUtil.isEmpty(custom)){
                                // custom holds a JSON object string, and only reservationId and
                                // sceneType are copied from it, as strings.
                                JSONObject json = JSON.parseObject(custom);
                                msgBaseInfo.reservationId = json.getString("reservationId");
                                msgBaseInfo.sceneType = json.getString("sceneType");
                            }
                            msgBaseInfo.from = imMessageInfo.from;
                            msgBaseInfo.to = imMessageInfo.to;
                            // timestamp() is in seconds, so it is scaled to milliseconds first;
                            // for example, 1500 s becomes 1,500,000 ms.
                            msgBaseInfo.sendTime = Util.longToDate(timMessage.timestamp() * 1000);
                            msgBaseInfo.msgId = imMessageInfo.id;
                            // The raw TIMMessage is serialized as well, so the handler gets both
                            // the flattened fields and the SDK object as JSON.
                            msgBaseInfo.imMessage = JsonUtil.objectToString(timMessage);
                            rmessage = JsonUtil.objectToString(msgBaseInfo);
                        }
                    }

                    // Runs even when every element had empty data, and then rmessage is the empty
                    // string.
                    msgHandler.handlerMsg(rmessage,msgTotalInfo);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            // Kept in its own try so the result is reported even if the loop above threw.
            msgHandler.sendRoomResult(msgTotalInfo);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}

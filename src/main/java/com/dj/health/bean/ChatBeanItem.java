/*
 * Chat list entry carrying one message's text, image path or voice recording, which side sent it
 * (itemType) and its send status, plus the raw message objects from either of two IM SDKs. The
 * list adapter reads getItemType to pick a row layout. The message setters copy the SDK timestamp
 * into sendTime, so the time follows the attached message. Equality is by msgId. The whole object
 * can pass through a Parcel, with fields written and read in one shared order.
 */
package com.dj.health.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dj.health.tools.im.IMMessageInfo;
import com.dj.health.utils.StringUtil;
import com.dj.health.utils.Util;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.tencent.imsdk.TIMMessage;

import java.io.Serializable;

public class ChatBeanItem implements MultiItemEntity, Parcelable, Serializable {
    /**
     * Values for itemType, returned to the multi-type adapter by getItemType. 1 and 2 split
     * received messages from sent ones, and 3 to 5 mark the custom message kinds.
     */
    public static final int LEFT_TYPE = 1;//对方发来的消息
    public static final int RIGHT_TYPE = 2;//自己发出的消息
    public static final int CUSTOM_MESSAGE_SAVE_TYPE = 3;//自定义消息
    public static final int CUSTOM_MESSAGE_FINISH_TYPE = 4;//自定义消息
    public static final int CUSTOM_APPRAISE_TYPE = 5;//自定义消息
    /**
     * Strings returned by getMsgType.
     */
    public static final String MSG_TYPE_TEXT = "text";
    public static final String MSG_TYPE_IMAGE = "image";
    public static final String MSG_TYPE_AUDIO = "audio";
    public String sendMsgImId;//发送消息IM的id
    public int reservationId;//会话id,预约id
    public String msgId;//消息id
    public String id;
    public String content;//消息文字内容
    public String imgPath;//图片位置
    public String localPath;
    public String sendTime;//时间
    public int itemType;
    public String mineAvatar;//自己的头像
    public String otherAvatar;//别人的头像
    //文字状态
    public boolean sendComplete = false;//默认是未发送完毕
    /**
     * A new item therefore starts as not yet complete, but successful and not marked for resend.
     */
    public boolean sendSuccess = true;//默认是发送成功
    public boolean sendAgain = false;//默认是不重新发送

    public boolean isGroup = false;//默认是不群聊
    public boolean isPatient = false;//默认不是患者
    public SubmitAppraiseResponseInfo appraiseResponseInfo;
    public int sessionId;
    public IMMessage yxImMessage;
    public TIMMessage txImMessage;
    public Recorder recorder;//录音模型
    public boolean isRepeal;//是否是撤回消息
    public IMMessageInfo imMessageInfo;//统一消息模型
    /**
     * Also sets sendTime from the message's getTime() through Util.longToDate. A null message
     * leaves sendTime as it was.
     */
    public void setYxImMessage(IMMessage yxImMessage) {
        this.yxImMessage = yxImMessage;
        if(yxImMessage != null){
            sendTime = Util.longToDate(yxImMessage.getTime());
        }
    }

    /**
     * Works like setYxImMessage, but takes the time from timestamp() on the other SDK's message.
     */
    public void setTxImMessage(TIMMessage txImMessage) {
        this.txImMessage = txImMessage;
        if(txImMessage != null){
            sendTime = Util.longToDate(txImMessage.timestamp());
        }
    }

    public ChatBeanItem() {

    }

    public void setImMessageInfo(IMMessageInfo imMessageInfo) {
        this.imMessageInfo = imMessageInfo;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * The same reference is always equal. Otherwise both msgIds must be non-empty according to
     * StringUtil.isEmpty and equal, so two items without a msgId are never equal to each other,
     * even with identical content. Arguments that aren't a ChatBeanItem fall back to reference
     * identity.
     */
    @Override
    public boolean equals(Object obj) {
        if(this == obj){
            return true;
        }
        if(obj != null && obj instanceof ChatBeanItem){
            ChatBeanItem item = (ChatBeanItem) obj;
            return (!StringUtil.isEmpty(msgId) && !StringUtil.isEmpty(item.msgId) && msgId.equals(item.msgId));
        }
        return super.equals(obj);
    }

    /**
     * Uses only msgId, which keeps it consistent with equals; a null msgId gives 31 * 1 + 0 = 31.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((msgId == null) ? 0 : msgId.hashCode());
        return result;
    }

    public String getMsgId() {
        return msgId;
    }

    /**
     * Checks content first, then imgPath, then recorder, so an item with both text and an image
     * reports text. An item with content "" and imgPath set reports image, and one with none of
     * the three defaults to text.
     */
    public String getMsgType() {
        if(!StringUtil.isEmpty(content)){
            return MSG_TYPE_TEXT;
        }else if(!StringUtil.isEmpty(imgPath)){
            return MSG_TYPE_IMAGE;
        }else if(recorder != null){
            return MSG_TYPE_AUDIO;
        }
        return MSG_TYPE_TEXT;
    }

    /**
     * Every field is written here in the exact order the Parcel constructor reads it, so
     * inserting, removing or reordering one on only one side shifts every later read. Nested
     * objects use their own Parcelable or Serializable form, and the IM SDK message objects travel
     * the same way.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sendMsgImId);
        dest.writeInt(this.reservationId);
        dest.writeString(this.msgId);
        dest.writeString(this.id);
        dest.writeString(this.content);
        dest.writeString(this.imgPath);
        dest.writeString(this.localPath);
        dest.writeString(this.sendTime);
        dest.writeInt(this.itemType);
        dest.writeString(this.mineAvatar);
        dest.writeString(this.otherAvatar);
        dest.writeByte(this.sendComplete ? (byte) 1 : (byte) 0);
        dest.writeByte(this.sendSuccess ? (byte) 1 : (byte) 0);
        dest.writeByte(this.sendAgain ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isGroup ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPatient ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.appraiseResponseInfo, flags);
        dest.writeInt(this.sessionId);
        dest.writeSerializable(this.yxImMessage);
        dest.writeParcelable((Parcelable) this.txImMessage, flags);
        dest.writeParcelable(this.recorder, flags);
        dest.writeByte(this.isRepeal ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.imMessageInfo, flags);
    }

    /**
     * Reads fields back in writeToParcel's order, loading each nested type with its own class
     * loader.
     */
    protected ChatBeanItem(Parcel in) {
        this.sendMsgImId = in.readString();
        this.reservationId = in.readInt();
        this.msgId = in.readString();
        this.id = in.readString();
        this.content = in.readString();
        this.imgPath = in.readString();
        this.localPath = in.readString();
        this.sendTime = in.readString();
        this.itemType = in.readInt();
        this.mineAvatar = in.readString();
        this.otherAvatar = in.readString();
        this.sendComplete = in.readByte() != 0;
        this.sendSuccess = in.readByte() != 0;
        this.sendAgain = in.readByte() != 0;
        this.isGroup = in.readByte() != 0;
        this.isPatient = in.readByte() != 0;
        this.appraiseResponseInfo = in.readParcelable(SubmitAppraiseResponseInfo.class.getClassLoader());
        this.sessionId = in.readInt();
        this.yxImMessage = (IMMessage) in.readSerializable();
        this.txImMessage = (TIMMessage) in.readParcelable(TIMMessage.class.getClassLoader());
        this.recorder = in.readParcelable(Recorder.class.getClassLoader());
        this.isRepeal = in.readByte() != 0;
        this.imMessageInfo = in.readParcelable(IMMessageInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ChatBeanItem> CREATOR = new Parcelable.Creator<ChatBeanItem>() {
        @Override
        public ChatBeanItem createFromParcel(Parcel source) {
            return new ChatBeanItem(source);
        }

        @Override
        public ChatBeanItem[] newArray(int size) {
            return new ChatBeanItem[size];
        }
    };
}

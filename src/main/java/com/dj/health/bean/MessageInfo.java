/*
 * Holds one notification message: id, read flag, title, content, a JSON extras string, timestamps,
 * notification type, icon and reservation status. It parcels all thirteen fields in a fixed order
 * and rebuilds them through CREATOR.
 */
package com.dj.health.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageInfo implements Parcelable {

    /**
     * A numeric id, separate from the string entityId. It is parceled first with writeLong.
     */
    public long id;
    public String entityId;          //消息id
    public boolean isRead;    //是否已读
    public String title;             //标题
    public String extras;            //对extras字段结构化处理    extras:{"type":"text","value":"您今天是否就诊或取药？若无，稍后将为您订药"}     返回字段type有2种类型    1.text，2.nextstep。      type为text时内容为对话，当type为nextstep是返回链接地址。
    public String content;           //消息内容
    public String entityType;
    public String readTime;
    public String creationTime;      //消息创建时间
    public String notifyType;        //消息类型   5自动开药放药(收货提醒)(通知)     2排队提醒(待接诊)(轮播),1诊后结算,3健康回访,6	开药放药(通知),7	报到提醒（弹框）
    public String iconUrl;           //	消息图标链接地址
    public String reservationStatus;
    public boolean isTest;


    public MessageInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.entityId);
        // The read flag is written as byte 1 or 0. The constructor turns any nonzero byte back
        // into true, so 1 becomes true and 0 becomes false.
        dest.writeByte(this.isRead ? (byte) 1 : (byte) 0);
        dest.writeString(this.title);
        dest.writeString(this.extras);
        dest.writeString(this.content);
        dest.writeString(this.entityType);
        dest.writeString(this.readTime);
        dest.writeString(this.creationTime);
        dest.writeString(this.notifyType);
        dest.writeString(this.iconUrl);
        dest.writeString(this.reservationStatus);
        // isTest uses the same byte encoding and is the final value, matching the constructor's
        // last read.
        dest.writeByte(this.isTest ? (byte) 1 : (byte) 0);
    }

    protected MessageInfo(Parcel in) {
        this.id = in.readLong();
        this.entityId = in.readString();
        // This must sit between entityId and title, matching the write side; reading it as a
        // string would misalign every later field.
        this.isRead = in.readByte() != 0;
        this.title = in.readString();
        this.extras = in.readString();
        this.content = in.readString();
        this.entityType = in.readString();
        this.readTime = in.readString();
        this.creationTime = in.readString();
        this.notifyType = in.readString();
        this.iconUrl = in.readString();
        this.reservationStatus = in.readString();
        this.isTest = in.readByte() != 0;
    }

    public static final Parcelable.Creator<MessageInfo> CREATOR = new Parcelable.Creator<MessageInfo>() {
        @Override
        public MessageInfo createFromParcel(Parcel source) {
            return new MessageInfo(source);
        }

        @Override
        public MessageInfo[] newArray(int size) {
            return new MessageInfo[size];
        }
    };
}

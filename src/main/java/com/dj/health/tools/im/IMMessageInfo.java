/*
 * Holds one IM message in the app's own model: content, sender and receiver, time, the reservation
 * or quick consultation it belongs to, and display direction. It is Parcelable, and its write
 * method and Parcel constructor must stay in step field by field.
 */
package com.dj.health.tools.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 统一的IM消息模型，整个作为自定义消息的JSON发送
 */
public class IMMessageInfo implements Parcelable {
    public String id;//消息id
    public String type;//消息类型，见IMMessageType
    public String text;//文字
    public String content;//内容
    public String from;//发送者
    public String to;//接收者
    public String custom;//附加JSON，含reservationId或sessionId
    public long time;//发送时间，毫秒
    public int reservationId;//预约id
    public int sessionId;//快速咨询会话id
    public int uiDirection;//1收到，2发出
    public int enterFrom;//0聊天，1快速咨询
    /**
     * The true default applies only to objects made with the no-arg constructor. The Parcel
     * constructor sets the value from the stored byte.
     */
    public boolean saveMsg = true;//发送后是否保存（app发出的消息都要保存）
    public FileIMMessageInfo file;//图片或语音

    public IMMessageInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.type);
        dest.writeString(this.text);
        dest.writeString(this.content);
        dest.writeString(this.from);
        dest.writeString(this.to);
        dest.writeString(this.custom);
        dest.writeLong(this.time);
        dest.writeInt(this.reservationId);
        dest.writeInt(this.sessionId);
        dest.writeInt(this.uiDirection);
        dest.writeInt(this.enterFrom);
        // The boolean goes as one byte, 1 or 0. Reading treats any nonzero byte as true.
        dest.writeByte(this.saveMsg ? (byte) 1 : (byte) 0);
        // file may be null. writeParcelable writes a null marker, and readParcelable then returns
        // null.
        dest.writeParcelable(this.file, flags);
    }

    protected IMMessageInfo(Parcel in) {
        this.id = in.readString();
        this.type = in.readString();
        this.text = in.readString();
        this.content = in.readString();
        this.from = in.readString();
        this.to = in.readString();
        this.custom = in.readString();
        this.time = in.readLong();
        this.reservationId = in.readInt();
        this.sessionId = in.readInt();
        this.uiDirection = in.readInt();
        this.enterFrom = in.readInt();
        this.saveMsg = in.readByte() != 0;
        // Passing FileIMMessageInfo's class loader lets the nested object's CREATOR be found when
        // reading.
        this.file = in.readParcelable(FileIMMessageInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<IMMessageInfo> CREATOR = new Parcelable.Creator<IMMessageInfo>() {
        @Override
        public IMMessageInfo createFromParcel(Parcel source) {
            return new IMMessageInfo(source);
        }

        @Override
        public IMMessageInfo[] newArray(int size) {
            return new IMMessageInfo[size];
        }
    };
}

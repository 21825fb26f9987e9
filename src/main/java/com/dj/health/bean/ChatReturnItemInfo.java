/*
 * History chat record stored in the "chat" table through ORMLite and passed between components as
 * a Parcelable. Each annotated field becomes a column, and reservationId is the primary key, so
 * rows are keyed per reservation or session. isme has no annotation, so it lives only in memory
 * and in parcels.
 */
package com.dj.health.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 历史聊天信息
 */
@DatabaseTable(tableName = "chat")
public class ChatReturnItemInfo implements Parcelable {

    public final static int MSG_TYPE_TEXT = 0;//文字
    public final static int MSG_TYPE_IMAGE = 1;//图片
    public final static int MSG_TYPE_AUDIO = 2;//声音

    @DatabaseField
    public int id;
    @DatabaseField
    public String msgId; //im消息id
    @DatabaseField
    public String from; // 发送者
    @DatabaseField
    public String sendTime; // 发送时间
    @DatabaseField
    public int type; //0: 文本，1:图片，2:声音
    @DatabaseField
    public String data; // 消息内容
    @DatabaseField
    public int runtime; // 语音时长
    @DatabaseField
    public boolean hasNewNotice; //是否有新通知
    /**
     * Marked as the ORMLite id, so two records with the same reservationId refer to one row.
     */
    @DatabaseField(id = true)
    public String reservationId;//预约或会话id
    //不存入数据库的字段
    public boolean isme;

    /**
     * ORMLite builds rows through this no-argument constructor.
     */
    public ChatReturnItemInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the order the Parcel constructor reads them. isme is included here even
     * though the database doesn't store it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.msgId);
        dest.writeString(this.from);
        dest.writeString(this.sendTime);
        dest.writeInt(this.type);
        dest.writeString(this.data);
        dest.writeInt(this.runtime);
        dest.writeByte(this.hasNewNotice ? (byte) 1 : (byte) 0);
        dest.writeString(this.reservationId);
        dest.writeByte(this.isme ? (byte) 1 : (byte) 0);
    }

    protected ChatReturnItemInfo(Parcel in) {
        this.id = in.readInt();
        this.msgId = in.readString();
        this.from = in.readString();
        this.sendTime = in.readString();
        this.type = in.readInt();
        this.data = in.readString();
        this.runtime = in.readInt();
        this.hasNewNotice = in.readByte() != 0;
        this.reservationId = in.readString();
        this.isme = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ChatReturnItemInfo> CREATOR = new Parcelable.Creator<ChatReturnItemInfo>() {
        @Override
        public ChatReturnItemInfo createFromParcel(Parcel source) {
            return new ChatReturnItemInfo(source);
        }

        @Override
        public ChatReturnItemInfo[] newArray(int size) {
            return new ChatReturnItemInfo[size];
        }
    };
}

/*
 * Describes a consultation chat room: the reservation it belongs to, its status and IM type, queue
 * number, remaining seconds and video channel, both sides' IM ids, names and avatars, and the
 * members when it is a group chat. It is Parcelable so it can be passed between Android
 * components, and writeToParcel and the Parcel constructor must keep one field order, because a
 * Parcel is read back by position.
 */
package com.dj.health.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.dj.health.bean.ChatMemberInfo;

import java.util.List;

/**
 * 聊天室信息
 */
public class GetRoomInfoRespInfo implements Parcelable {
    public String reservationId;//预约id
    public String status;//预约状态
    public String im_type;//imgtext 或 video
    public String queueNo;//排队号
    public int remain_seconds;//剩余秒数
    public String video_channel;//视频频道
    public String doctor;//医生IM id
    public int doctor_id;
    public String doctor_name;
    public String doctor_avatar;
    public String patient;//患者IM id
    public String patient_name;
    public String patient_avatar;
    public boolean isGroup;//是否多人聊天
    public List<ChatMemberInfo> groupMembers;//多人聊天成员

    public GetRoomInfoRespInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in declaration order and the Parcel constructor reads them back in
        // exactly this order, so adding, removing or moving a field needs the same change on both
        // sides or every later field shifts.
        dest.writeString(this.reservationId);
        dest.writeString(this.status);
        dest.writeString(this.im_type);
        dest.writeString(this.queueNo);
        dest.writeInt(this.remain_seconds);
        dest.writeString(this.video_channel);
        dest.writeString(this.doctor);
        dest.writeInt(this.doctor_id);
        dest.writeString(this.doctor_name);
        dest.writeString(this.doctor_avatar);
        dest.writeString(this.patient);
        dest.writeString(this.patient_name);
        dest.writeString(this.patient_avatar);
        // The flag goes out as a single byte, 1 for true and 0 for false, and the constructor
        // treats any non-zero byte as true.
        dest.writeByte(this.isGroup ? (byte) 1 : (byte) 0);
        // writeTypedList marks a null list separately from an empty one, so createTypedArrayList
        // gives back null rather than an empty list in that case.
        dest.writeTypedList(this.groupMembers);
    }

    protected GetRoomInfoRespInfo(Parcel in) {
        this.reservationId = in.readString();
        this.status = in.readString();
        this.im_type = in.readString();
        this.queueNo = in.readString();
        this.remain_seconds = in.readInt();
        this.video_channel = in.readString();
        this.doctor = in.readString();
        this.doctor_id = in.readInt();
        this.doctor_name = in.readString();
        this.doctor_avatar = in.readString();
        this.patient = in.readString();
        this.patient_name = in.readString();
        this.patient_avatar = in.readString();
        this.isGroup = in.readByte() != 0;
        this.groupMembers = in.createTypedArrayList(ChatMemberInfo.CREATOR);
    }

    public static final Parcelable.Creator<GetRoomInfoRespInfo> CREATOR = new Parcelable.Creator<GetRoomInfoRespInfo>() {
        @Override
        public GetRoomInfoRespInfo createFromParcel(Parcel source) {
            return new GetRoomInfoRespInfo(source);
        }

        @Override
        public GetRoomInfoRespInfo[] newArray(int size) {
            return new GetRoomInfoRespInfo[size];
        }
    };
}

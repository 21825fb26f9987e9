/*
 * Describes one chat member and can be parcelled. Identity is the IM id alone, and equals and
 * hashCode are both built on it, so members behave consistently as HashMap keys and in HashSet or
 * list lookups.
 */
package com.dj.health.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 多人聊天的成员
 * 两个成员的IM id相同即视为同一成员。
 */
public class ChatMemberInfo implements Parcelable {
    /**
     * 医生成员
     */
    public static final String USER_TYPE_DOCTOR = "doctor";

    public String id;//IM id
    public int doctor_id;//医生id
    public String name;
    public String avatar;//头像
    public boolean isme;//是否是自己
    private String userType;//成员类型
    private int userId;//用户id，医生成员为医生id

    public ChatMemberInfo() {
    }

    public String getUserType() {
        return userType;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * Only id is compared, so two members with id "u1" but different names or avatars are equal,
     * and two members with null ids are also equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ChatMemberInfo) {
            String otherId = ((ChatMemberInfo) obj).id;
            return id == null ? otherId == null : id.equals(otherId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, matching the way equals treats all null ids as equal.
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.doctor_id);
        dest.writeString(this.name);
        dest.writeString(this.avatar);
        dest.writeByte(this.isme ? (byte) 1 : (byte) 0);
        dest.writeString(this.userType);
        dest.writeInt(this.userId);
    }

    /**
     * Reads follow writeToParcel's order field for field, including the private userType and
     * userId, which have no setters.
     */
    protected ChatMemberInfo(Parcel in) {
        this.id = in.readString();
        this.doctor_id = in.readInt();
        this.name = in.readString();
        this.avatar = in.readString();
        this.isme = in.readByte() != 0;
        this.userType = in.readString();
        this.userId = in.readInt();
    }

    public static final Parcelable.Creator<ChatMemberInfo> CREATOR = new Parcelable.Creator<ChatMemberInfo>() {
        @Override
        public ChatMemberInfo createFromParcel(Parcel source) {
            return new ChatMemberInfo(source);
        }

        @Override
        public ChatMemberInfo[] newArray(int size) {
            return new ChatMemberInfo[size];
        }
    };
}

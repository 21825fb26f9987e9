/*
 * Carries the file part of an IM message (address, voice length, image size and byte size) and is
 * Parcelable, so it can be written into a Parcel on its own or nested inside IMMessageInfo.
 */
package com.dj.health.tools.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * IM消息的文件
 */
public class FileIMMessageInfo implements Parcelable {
    public String url;//地址
    public int runtime;//语音时长
    public int w;//图片宽
    public int h;//图片高
    public long size;//文件大小

    public FileIMMessageInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the fields in exactly this order and with the same types.
        // Changing one side alone shifts every later value.
        dest.writeString(this.url);
        dest.writeInt(this.runtime);
        dest.writeInt(this.w);
        dest.writeInt(this.h);
        dest.writeLong(this.size);
    }

    protected FileIMMessageInfo(Parcel in) {
        this.url = in.readString();
        this.runtime = in.readInt();
        this.w = in.readInt();
        this.h = in.readInt();
        this.size = in.readLong();
    }

    public static final Parcelable.Creator<FileIMMessageInfo> CREATOR = new Parcelable.Creator<FileIMMessageInfo>() {
        @Override
        public FileIMMessageInfo createFromParcel(Parcel source) {
            return new FileIMMessageInfo(source);
        }

        @Override
        public FileIMMessageInfo[] newArray(int size) {
            return new FileIMMessageInfo[size];
        }
    };
}

/*
 * Snapshot of a file download's sizes, percentage, final path and failure flag. It is Parcelable
 * so it can be handed between Android components.
 */
package com.dj.health.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 文件下载进度和结果
 */
public class DownloadResultInfo implements Parcelable {
    public long totalSize;//文件大小
    public long downloadSize;//已下载大小
    /**
     * Kept as an int separate from the two sizes. Nothing here derives it from downloadSize and
     * totalSize, so whoever fills this object must keep the three consistent.
     */
    public int progress;//进度0-100
    public String filePath;//下载完成后的文件路径
    public boolean isFailed;//是否失败

    public DownloadResultInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.totalSize);
        dest.writeLong(this.downloadSize);
        dest.writeInt(this.progress);
        dest.writeString(this.filePath);
        dest.writeByte(this.isFailed ? (byte) 1 : (byte) 0);
    }

    /**
     * Read order mirrors writeToParcel: two longs, an int, a string, then the failure byte, where
     * any non-zero value means failed.
     */
    protected DownloadResultInfo(Parcel in) {
        this.totalSize = in.readLong();
        this.downloadSize = in.readLong();
        this.progress = in.readInt();
        this.filePath = in.readString();
        this.isFailed = in.readByte() != 0;
    }

    public static final Parcelable.Creator<DownloadResultInfo> CREATOR = new Parcelable.Creator<DownloadResultInfo>() {
        @Override
        public DownloadResultInfo createFromParcel(Parcel source) {
            return new DownloadResultInfo(source);
        }

        @Override
        public DownloadResultInfo[] newArray(int size) {
            return new DownloadResultInfo[size];
        }
    };
}

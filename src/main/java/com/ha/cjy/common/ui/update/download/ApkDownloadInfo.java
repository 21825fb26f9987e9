/*
 * Holds one download task's source, destination and callback, and can be written to and read from
 * a Parcel. The Parcel constructor must read fields in exactly the order writeToParcel writes
 * them: seven strings, then the extras bundle, then the callback as a Parcelable.
 */
package com.ha.cjy.common.ui.update.download;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.ha.cjy.common.util.download.BaseDownloadWorker;

/**
 * 一个文件下载任务的信息
 */
public class ApkDownloadInfo implements Parcelable {
    /** 下载地址 */
    public String downloadUrl;
    /** 标题 */
    public String title;
    /** 描述 */
    public String description;
    /** 图标地址 */
    public String iconUrl;
    /** 保存目录 */
    public String saveDir;
    /** 保存的文件名（不含后缀） */
    public String saveName;
    /** 文件后缀（不含点），为空时取下载地址的后缀 */
    public String fileSuffix;
    /** 调用方附带的数据 */
    public Bundle extras;
    /** 下载状态回调 */
    public BaseDownloadWorker.DownloadCallBack callBack;

    public ApkDownloadInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.downloadUrl);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.iconUrl);
        dest.writeString(this.saveDir);
        dest.writeString(this.saveName);
        dest.writeString(this.fileSuffix);
        dest.writeBundle(this.extras);
        // writeParcelable accepts the callback here, so DownloadCallBack is a Parcelable type.
        // What survives the parcel depends on each implementation's writeToParcel and CREATOR. A
        // null callback is written as null.
        dest.writeParcelable(this.callBack, flags);
    }

    protected ApkDownloadInfo(Parcel in) {
        this.downloadUrl = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.iconUrl = in.readString();
        this.saveDir = in.readString();
        this.saveName = in.readString();
        this.fileSuffix = in.readString();
        // This class's loader is used to read back the bundle's contents.
        this.extras = in.readBundle(getClass().getClassLoader());
        // The callback's class is loaded through the DownloadCallBack interface's class loader.
        this.callBack = in.readParcelable(BaseDownloadWorker.DownloadCallBack.class.getClassLoader());
    }

    public static final Parcelable.Creator<ApkDownloadInfo> CREATOR = new Parcelable.Creator<ApkDownloadInfo>() {
        @Override
        public ApkDownloadInfo createFromParcel(Parcel source) {
            return new ApkDownloadInfo(source);
        }

        @Override
        public ApkDownloadInfo[] newArray(int size) {
            return new ApkDownloadInfo[size];
        }
    };
}

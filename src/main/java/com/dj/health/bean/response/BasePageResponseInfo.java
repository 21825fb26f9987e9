/*
 * Paging response with the current page and total pages, passed between components as a
 * Parcelable.
 */
package com.dj.health.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分页返回
 */
public class BasePageResponseInfo implements Parcelable {
    public int currentPage;//当前页
    public int totalPages;//总页数

    public BasePageResponseInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // currentPage is written before totalPages and read back in that order. Both are ints, so
        // swapping either side would exchange the two values silently.
        dest.writeInt(this.currentPage);
        dest.writeInt(this.totalPages);
    }

    protected BasePageResponseInfo(Parcel in) {
        this.currentPage = in.readInt();
        this.totalPages = in.readInt();
    }

    public static final Parcelable.Creator<BasePageResponseInfo> CREATOR = new Parcelable.Creator<BasePageResponseInfo>() {
        @Override
        public BasePageResponseInfo createFromParcel(Parcel source) {
            return new BasePageResponseInfo(source);
        }

        @Override
        public BasePageResponseInfo[] newArray(int size) {
            return new BasePageResponseInfo[size];
        }
    };
}

/*
 * Paging request with a page number, page size and keyword. It passes between components as a
 * Parcelable by writing and reading the three fields in a fixed order.
 */
package com.dj.health.bean.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分页请求
 */
public class BasePageReqInfo implements Parcelable {
    public int page;//页码
    public int limit;//每页条数
    public String keyword;//关键字

    public BasePageReqInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is page, limit, keyword. The Parcel constructor reads the two ints first and
        // then the string, so reordering one side breaks the other.
        dest.writeInt(this.page);
        dest.writeInt(this.limit);
        dest.writeString(this.keyword);
    }

    protected BasePageReqInfo(Parcel in) {
        this.page = in.readInt();
        this.limit = in.readInt();
        this.keyword = in.readString();
    }

    public static final Parcelable.Creator<BasePageReqInfo> CREATOR = new Parcelable.Creator<BasePageReqInfo>() {
        @Override
        public BasePageReqInfo createFromParcel(Parcel source) {
            return new BasePageReqInfo(source);
        }

        @Override
        public BasePageReqInfo[] newArray(int size) {
            return new BasePageReqInfo[size];
        }
    };
}

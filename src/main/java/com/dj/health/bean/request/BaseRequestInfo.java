/*
 * Request that carries an access token, passed between components as a Parcelable that writes and
 * reads that single string.
 */
package com.dj.health.bean.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 带token的请求
 */
public class BaseRequestInfo implements Parcelable {
    public String AccessToken;

    public BaseRequestInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The token is the only value parcelled, and a null token is written and read back as
        // null.
        dest.writeString(this.AccessToken);
    }

    protected BaseRequestInfo(Parcel in) {
        this.AccessToken = in.readString();
    }

    public static final Parcelable.Creator<BaseRequestInfo> CREATOR = new Parcelable.Creator<BaseRequestInfo>() {
        @Override
        public BaseRequestInfo createFromParcel(Parcel source) {
            return new BaseRequestInfo(source);
        }

        @Override
        public BaseRequestInfo[] newArray(int size) {
            return new BaseRequestInfo[size];
        }
    };
}

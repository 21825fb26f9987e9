/*
 * Wraps a single URL string and carries it as a Parcelable.
 */
package com.dj.health.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MBGLInfo implements Parcelable {


    public String  url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
    }

    /**
     * Overwrites url on an existing instance from the parcel. It is the same read the Parcel
     * constructor performs for a new instance.
     */
    public void readFromParcel(Parcel source) {
        this.url = source.readString();
    }

    public MBGLInfo() {
    }

    protected MBGLInfo(Parcel in) {
        this.url = in.readString();
    }

    public static final Parcelable.Creator<MBGLInfo> CREATOR = new Parcelable.Creator<MBGLInfo>() {
        @Override
        public MBGLInfo createFromParcel(Parcel source) {
            return new MBGLInfo(source);
        }

        @Override
        public MBGLInfo[] newArray(int size) {
            return new MBGLInfo[size];
        }
    };
}

/*
 * Holds three strings, status, status_name and trade_time, and round-trips them through a Parcel
 * in that order. CREATOR lets the framework rebuild an instance from a Parcel or allocate an array
 * of them.
 */
package com.dj.health.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

public class H5PayResultInfo implements Parcelable {
    public String status;
    public String status_name;
    public String trade_time;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.status);
        dest.writeString(this.status_name);
        dest.writeString(this.trade_time);
    }

    /**
     * The public no-argument constructor leaves every field null, for code that fills the fields
     * in directly.
     */
    public H5PayResultInfo() {
    }

    protected H5PayResultInfo(Parcel in) {
        this.status = in.readString();
        this.status_name = in.readString();
        this.trade_time = in.readString();
    }

    public static final Parcelable.Creator<H5PayResultInfo> CREATOR = new Parcelable.Creator<H5PayResultInfo>() {
        @Override
        public H5PayResultInfo createFromParcel(Parcel source) {
            return new H5PayResultInfo(source);
        }

        @Override
        public H5PayResultInfo[] newArray(int size) {
            return new H5PayResultInfo[size];
        }
    };
}

/*
 * Holds the result of a payment step (trade number, a nested PayInfo, status, charge flow and two
 * callback strings) and carries it as a Parcelable.
 */
package com.dj.health.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class H5PayInfo implements Parcelable {

    public String callback;
    public String out_trade_no;
    public PayInfo pay_info;
    public String status;
    public String call_back;
    public String charge_flow;

    public H5PayInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order differs from the declaration order: call_back follows callback directly.
        // readFromParcel and the Parcel constructor both follow this write order, so any change
        // here must be mirrored in both.
        dest.writeString(this.callback);
        dest.writeString(this.call_back);
        dest.writeString(this.out_trade_no);
        // writeParcelable records the class name as well, so a null pay_info round-trips as null.
        dest.writeParcelable(this.pay_info, flags);
        dest.writeString(this.status);
        dest.writeString(this.charge_flow);
    }

    /**
     * Refills an existing instance from a parcel instead of creating a new one. It reads the same
     * sequence as the constructor below.
     */
    public void readFromParcel(Parcel source) {
        this.callback = source.readString();
        this.call_back = source.readString();
        this.out_trade_no = source.readString();
        this.pay_info = source.readParcelable(PayInfo.class.getClassLoader());
        this.status = source.readString();
        this.charge_flow = source.readString();
    }

    protected H5PayInfo(Parcel in) {
        this.callback = in.readString();
        this.call_back = in.readString();
        this.out_trade_no = in.readString();
        this.pay_info = in.readParcelable(PayInfo.class.getClassLoader());
        this.status = in.readString();
        this.charge_flow = in.readString();
    }

    public static final Parcelable.Creator<H5PayInfo> CREATOR = new Parcelable.Creator<H5PayInfo>() {
        @Override
        public H5PayInfo createFromParcel(Parcel source) {
            return new H5PayInfo(source);
        }

        @Override
        public H5PayInfo[] newArray(int size) {
            return new H5PayInfo[size];
        }
    };
}

/*
 * Holds three strings, a reservation id, a type and a device token, and flattens them into a
 * Parcel in a fixed order that its constructor reads back.
 */
package com.dj.health.bean.request;

import android.os.Parcel;
import android.os.Parcelable;

public class GetDeviceTokenRepInfo implements Parcelable {

    /**
     * resvId : 10000700020270-2
     * type : 2
     * deviceToken : DEVICE_TOKEN_PLACEHOLDER
     */

    public String resvId;
    /**
     * type is kept as a String even though the sample value is numeric, so callers pass the digits
     * as text.
     */
    public String type;
    public String deviceToken;


    public GetDeviceTokenRepInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constructor reads in this same order. Inserting a field in only one of the two
        // places would give each later field its neighbour's value.
        dest.writeString(this.resvId);
        dest.writeString(this.type);
        dest.writeString(this.deviceToken);
    }

    protected GetDeviceTokenRepInfo(Parcel in) {
        this.resvId = in.readString();
        this.type = in.readString();
        this.deviceToken = in.readString();
    }

    public static final Creator<GetDeviceTokenRepInfo> CREATOR = new Creator<GetDeviceTokenRepInfo>() {
        public GetDeviceTokenRepInfo createFromParcel(Parcel source) {
            return new GetDeviceTokenRepInfo(source);
        }

        public GetDeviceTokenRepInfo[] newArray(int size) {
            return new GetDeviceTokenRepInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}

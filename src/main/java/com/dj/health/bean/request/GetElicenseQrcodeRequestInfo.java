/*
 * A Parcelable pair made of a type string that defaults to "0" and a QR code string. The
 * constructor reads them in the order writeToParcel writes them.
 */
package com.dj.health.bean.request;

import android.os.Parcel;
import android.os.Parcelable;

public class GetElicenseQrcodeRequestInfo implements Parcelable {

    /**
     * The "0" default applies only to objects built with the no-argument constructor. The Parcel
     * constructor overwrites it with the stored value, which may be null.
     */
    public String type = "0";
    public String qrcode;

    public GetElicenseQrcodeRequestInfo() {
    }

    protected GetElicenseQrcodeRequestInfo(Parcel in) {
        this.type = in.readString();
        this.qrcode = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.qrcode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<GetElicenseQrcodeRequestInfo> CREATOR = new Parcelable.Creator<GetElicenseQrcodeRequestInfo>() {
        @Override
        public GetElicenseQrcodeRequestInfo createFromParcel(Parcel source) {
            return new GetElicenseQrcodeRequestInfo(source);
        }

        @Override
        public GetElicenseQrcodeRequestInfo[] newArray(int size) {
            return new GetElicenseQrcodeRequestInfo[size];
        }
    };
}

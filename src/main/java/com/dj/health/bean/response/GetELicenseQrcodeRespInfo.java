/*
 * Holds two strings, content and img, and copies them to and from a Parcel in that order. CREATOR
 * rebuilds instances through the protected Parcel constructor.
 */
package com.dj.health.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

public class GetELicenseQrcodeRespInfo implements Parcelable {

    public String content;
    public String img;

    public GetELicenseQrcodeRespInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null string survives the round trip as null, because writeString records the null and
        // readString returns it.
        dest.writeString(this.content);
        dest.writeString(this.img);
    }

    protected GetELicenseQrcodeRespInfo(Parcel in) {
        this.content = in.readString();
        this.img = in.readString();
    }

    public static final Parcelable.Creator<GetELicenseQrcodeRespInfo> CREATOR = new Parcelable.Creator<GetELicenseQrcodeRespInfo>() {
        @Override
        public GetELicenseQrcodeRespInfo createFromParcel(Parcel source) {
            return new GetELicenseQrcodeRespInfo(source);
        }

        @Override
        public GetELicenseQrcodeRespInfo[] newArray(int size) {
            return new GetELicenseQrcodeRespInfo[size];
        }
    };
}

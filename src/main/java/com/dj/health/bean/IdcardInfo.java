/*
 * Holds an identity card's front and back image URLs, its number, and a check status with its
 * explanation, and parcels these five strings.
 */
package com.dj.health.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class IdcardInfo implements Parcelable {

    public String idCardUrl;
    public String idCardNo;
    public String idCardBackUrl;
    public String checkStatus;
    public String checkExplanation;

    public IdcardInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these five strings in exactly this order. A new field has
        // to be added at the same position on both sides.
        dest.writeString(this.idCardUrl);
        dest.writeString(this.idCardNo);
        dest.writeString(this.idCardBackUrl);
        dest.writeString(this.checkStatus);
        dest.writeString(this.checkExplanation);
    }

    protected IdcardInfo(Parcel in) {
        this.idCardUrl = in.readString();
        this.idCardNo = in.readString();
        this.idCardBackUrl = in.readString();
        this.checkStatus = in.readString();
        this.checkExplanation = in.readString();
    }

    public static final Parcelable.Creator<IdcardInfo> CREATOR = new Parcelable.Creator<IdcardInfo>() {
        @Override
        public IdcardInfo createFromParcel(Parcel source) {
            return new IdcardInfo(source);
        }

        @Override
        public IdcardInfo[] newArray(int size) {
            return new IdcardInfo[size];
        }
    };
}

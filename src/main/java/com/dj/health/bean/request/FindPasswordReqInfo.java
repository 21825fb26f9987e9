/*
 * Bundles an SMS code, a phone prefix, a phone number and a new password as a Parcelable, so the
 * set can travel between Android components. writeToParcel and the Parcel constructor handle the
 * four strings in the same sequence.
 */
package com.dj.health.bean.request;

import android.os.Parcel;
import android.os.Parcelable;

public class FindPasswordReqInfo implements Parcelable {


    /**
     * smsCode :
     * prefix :
     * phoneNumber :
     * newPassword :
     */
    public String smsCode;
    public String prefix;
    public String phoneNumber;
    public String newPassword;


    public FindPasswordReqInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel stores values by position, not by name. This order of smsCode, prefix,
        // phoneNumber and newPassword must therefore mirror the constructor's reads exactly.
        dest.writeString(this.smsCode);
        dest.writeString(this.prefix);
        dest.writeString(this.phoneNumber);
        dest.writeString(this.newPassword);
    }

    protected FindPasswordReqInfo(Parcel in) {
        this.smsCode = in.readString();
        this.prefix = in.readString();
        this.phoneNumber = in.readString();
        this.newPassword = in.readString();
    }

    public static final Creator<FindPasswordReqInfo> CREATOR = new Creator<FindPasswordReqInfo>() {
        public FindPasswordReqInfo createFromParcel(Parcel source) {
            return new FindPasswordReqInfo(source);
        }

        public FindPasswordReqInfo[] newArray(int size) {
            return new FindPasswordReqInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}

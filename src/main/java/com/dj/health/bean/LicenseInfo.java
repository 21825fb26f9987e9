/*
 * Parcelable type with no fields, so parcelling writes and reads nothing and CREATOR always
 * returns an empty instance; any added field must be written and read in matching order.
 */
package com.dj.health.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 医生执业证
 */
public class LicenseInfo implements Parcelable {
    public LicenseInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected LicenseInfo(Parcel in) {
    }

    public static final Parcelable.Creator<LicenseInfo> CREATOR = new Parcelable.Creator<LicenseInfo>() {
        @Override
        public LicenseInfo createFromParcel(Parcel source) {
            return new LicenseInfo(source);
        }

        @Override
        public LicenseInfo[] newArray(int size) {
            return new LicenseInfo[size];
        }
    };
}

/*
 * Parcelable type with no fields. writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so a round trip yields a fresh empty instance.
 */
package com.dj.health.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 医生资料的审核状态
 */
public class CheckStatusInfo implements Parcelable {
    public CheckStatusInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added here must also be read in the same position in the Parcel constructor, or
     * later reads would shift.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected CheckStatusInfo(Parcel in) {
    }

    public static final Parcelable.Creator<CheckStatusInfo> CREATOR = new Parcelable.Creator<CheckStatusInfo>() {
        @Override
        public CheckStatusInfo createFromParcel(Parcel source) {
            return new CheckStatusInfo(source);
        }

        @Override
        public CheckStatusInfo[] newArray(int size) {
            return new CheckStatusInfo[size];
        }
    };
}

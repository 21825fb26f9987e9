/*
 * Parcelable holder for a single doctor_id string, which is written to and read back from a Parcel
 * as one string.
 */
package com.dj.health.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 好友
 */
public class DocrotFriend implements Parcelable {
    public String doctor_id;

    public DocrotFriend() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.doctor_id);
    }

    protected DocrotFriend(Parcel in) {
        this.doctor_id = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds an instance from a Parcel, or makes an empty array of the given size for
     * typed-array reads.
     */
    public static final Parcelable.Creator<DocrotFriend> CREATOR = new Parcelable.Creator<DocrotFriend>() {
        @Override
        public DocrotFriend createFromParcel(Parcel source) {
            return new DocrotFriend(source);
        }

        @Override
        public DocrotFriend[] newArray(int size) {
            return new DocrotFriend[size];
        }
    };
}

/*
 * Carries a reservation id and a message as two strings, and moves them between Android components
 * through a Parcel. writeToParcel and the Parcel constructor handle the fields in the same order,
 * and CREATOR relies on that order to rebuild an instance.
 */
package com.dj.health.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoCallExtraInfo implements Parcelable {

    /**
     * reservationId : 3
     * message : The reservation has been canceled by consumer.
     */

    public String reservationId;
    public String message;


    public VideoCallExtraInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // reservationId goes first and message second, because the constructor reads them by
        // position. Either may be null, since writeString accepts null.
        dest.writeString(this.reservationId);
        dest.writeString(this.message);
    }

    protected VideoCallExtraInfo(Parcel in) {
        this.reservationId = in.readString();
        this.message = in.readString();
    }

    public static final Creator<VideoCallExtraInfo> CREATOR = new Creator<VideoCallExtraInfo>() {
        public VideoCallExtraInfo createFromParcel(Parcel source) {
            return new VideoCallExtraInfo(source);
        }

        public VideoCallExtraInfo[] newArray(int size) {
            return new VideoCallExtraInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}

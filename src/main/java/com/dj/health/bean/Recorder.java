/*
 * Holds an audio recording's duration and file path and passes it between Android components as a
 * Parcelable; writeToParcel and the Parcel constructor have to keep the same field order.
 */
package com.dj.health.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 录音
 */
public class Recorder implements Parcelable {
    public int runtime;//时长，秒
    public String filePath;//文件路径

    public Recorder() {
    }

    public Recorder(int runtime, String filePath) {
        this.runtime = runtime;
        this.filePath = filePath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is runtime, then filePath, and the Parcel constructor reads in exactly this
        // order. A new field must go at the same position on both sides.
        dest.writeInt(this.runtime);
        dest.writeString(this.filePath);
    }

    protected Recorder(Parcel in) {
        this.runtime = in.readInt();
        this.filePath = in.readString();
    }

    public static final Parcelable.Creator<Recorder> CREATOR = new Parcelable.Creator<Recorder>() {
        @Override
        public Recorder createFromParcel(Parcel source) {
            return new Recorder(source);
        }

        @Override
        public Recorder[] newArray(int size) {
            return new Recorder[size];
        }
    };
}

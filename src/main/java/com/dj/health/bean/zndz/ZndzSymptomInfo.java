/*
 * Describes a symptom by id, name and owning part id, plus a question field in which 0 means the
 * symptom has no questions. It is Parcelable and is written and read back in one fixed field
 * order.
 */
package com.dj.health.bean.zndz;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 症状
 */
public class ZndzSymptomInfo implements Parcelable {
    public int id;
    public String name;
    public String part_id;//部位
    public int question;//0为没有问题

    public ZndzSymptomInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Two ints and two strings are interleaved here; the constructor must read int, string,
        // string, int in this same sequence.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.part_id);
        dest.writeInt(this.question);
    }

    protected ZndzSymptomInfo(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.part_id = in.readString();
        this.question = in.readInt();
    }

    public static final Parcelable.Creator<ZndzSymptomInfo> CREATOR = new Parcelable.Creator<ZndzSymptomInfo>() {
        @Override
        public ZndzSymptomInfo createFromParcel(Parcel source) {
            return new ZndzSymptomInfo(source);
        }

        @Override
        public ZndzSymptomInfo[] newArray(int size) {
            return new ZndzSymptomInfo[size];
        }
    };
}

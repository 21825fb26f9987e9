/*
 * One drug from the drug library, an id and a name. It is made Parcelable by writing and reading
 * the two strings in the same order.
 */
package com.dj.health.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 药品库里的药品
 */
public class DrugLibInfo implements Parcelable {
    public String id;
    public String name;

    public DrugLibInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
    }

    protected DrugLibInfo(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
    }

    /**
     * Android calls this CREATOR to rebuild instances and arrays when a DrugLibInfo is read back
     * from a Parcel, such as from Intent extras.
     */
    public static final Parcelable.Creator<DrugLibInfo> CREATOR = new Parcelable.Creator<DrugLibInfo>() {
        @Override
        public DrugLibInfo createFromParcel(Parcel source) {
            return new DrugLibInfo(source);
        }

        @Override
        public DrugLibInfo[] newArray(int size) {
            return new DrugLibInfo[size];
        }
    };
}

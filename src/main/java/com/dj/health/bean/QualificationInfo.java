/*
 * Parcelable holder for a doctor qualification that carries no fields, so passing it through a
 * Parcel writes nothing and reads nothing back.
 */
package com.dj.health.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 医生资格证
 */
public class QualificationInfo implements Parcelable {
    public QualificationInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected QualificationInfo(Parcel in) {
    }

    /**
     * CREATOR rebuilds each instance through the protected Parcel constructor, which consumes no
     * bytes from the parcel.
     */
    public static final Parcelable.Creator<QualificationInfo> CREATOR = new Parcelable.Creator<QualificationInfo>() {
        @Override
        public QualificationInfo createFromParcel(Parcel source) {
            return new QualificationInfo(source);
        }

        @Override
        public QualificationInfo[] newArray(int size) {
            return new QualificationInfo[size];
        }
    };
}

/*
 * Consultation type with its original price, actual price and duration. It passes between
 * components as a Parcelable and is nested inside ShiftListInfo.
 */
package com.dj.health.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 问诊类型和价格
 */
public class ShiftTypeInfo implements Parcelable {
    public String id;
    public String name;//名称
    public String imType;//imgtext 或 video
    public float price;//原价
    public float realPrice;//实际价格
    public int duration;//时长
    public String durationUnit;//时长单位

    public ShiftTypeInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order is id, name, imType, price, realPrice, duration, durationUnit. A parcel
        // carries no field names, so the Parcel constructor must read in this same order.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.imType);
        // Prices travel as raw floats, so a value read back is bit for bit the one written, with
        // float precision only.
        dest.writeFloat(this.price);
        dest.writeFloat(this.realPrice);
        dest.writeInt(this.duration);
        dest.writeString(this.durationUnit);
    }

    protected ShiftTypeInfo(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.imType = in.readString();
        // These are two floats in a row, so swapping the reads would exchange price and realPrice
        // without raising any error.
        this.price = in.readFloat();
        this.realPrice = in.readFloat();
        this.duration = in.readInt();
        this.durationUnit = in.readString();
    }

    public static final Parcelable.Creator<ShiftTypeInfo> CREATOR = new Parcelable.Creator<ShiftTypeInfo>() {
        @Override
        public ShiftTypeInfo createFromParcel(Parcel source) {
            return new ShiftTypeInfo(source);
        }

        @Override
        public ShiftTypeInfo[] newArray(int size) {
            return new ShiftTypeInfo[size];
        }
    };
}

/*
 * Doctor shift entry that nests a ShiftTypeInfo and passes between components as a Parcelable. The
 * nested type is written as its own Parcelable, so it travels with the shift.
 */
package com.dj.health.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 医生排班
 */
public class ShiftListInfo implements Parcelable {
    public String shiftDate;//日期
    public String weekDay;//星期
    public String amPm;//上午下午
    public int remainNums;//剩余号数
    public boolean isOpen;//是否开放
    public boolean isStop;//是否停诊
    public ShiftTypeInfo shiftType;//问诊类型

    public ShiftListInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.shiftDate);
        dest.writeString(this.weekDay);
        dest.writeString(this.amPm);
        dest.writeInt(this.remainNums);
        // Each boolean is stored as one byte, 1 for true and 0 for false. The Parcel constructor
        // turns any nonzero byte back into true.
        dest.writeByte(this.isOpen ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isStop ? (byte) 1 : (byte) 0);
        // writeParcelable records the nested object's class so readParcelable can rebuild it. A
        // null shiftType is written as null and comes back null.
        dest.writeParcelable(this.shiftType, flags);
    }

    protected ShiftListInfo(Parcel in) {
        this.shiftDate = in.readString();
        this.weekDay = in.readString();
        this.amPm = in.readString();
        this.remainNums = in.readInt();
        this.isOpen = in.readByte() != 0;
        this.isStop = in.readByte() != 0;
        // The ShiftTypeInfo class loader is passed so the nested type can be found when the parcel
        // is read.
        this.shiftType = in.readParcelable(ShiftTypeInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<ShiftListInfo> CREATOR = new Parcelable.Creator<ShiftListInfo>() {
        @Override
        public ShiftListInfo createFromParcel(Parcel source) {
            return new ShiftListInfo(source);
        }

        @Override
        public ShiftListInfo[] newArray(int size) {
            return new ShiftListInfo[size];
        }
    };
}

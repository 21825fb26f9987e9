/*
 * Outpatient doctor with a list of shifts, passed between components as a Parcelable. The outer
 * object writes its five strings and then the shift list as a typed list. Each ShiftListBean
 * writes its own fields through its own writeToParcel. The outer Parcel constructor rebuilds the
 * list elements with ShiftListBean.CREATOR. At both levels the read order must match the write
 * order.
 */
package com.dj.health.bean.mzyy;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 门诊医生和排班
 */
public class MzyyShiftInfo implements Parcelable {
    public String code;//医生编号
    public String name;//医生姓名
    public String jobTitle;//职称
    public String deptCode;//科室代码
    public String deptName;//科室名称
    public List<ShiftListBean> shiftList;//排班

    public MzyyShiftInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeString(this.jobTitle);
        dest.writeString(this.deptCode);
        dest.writeString(this.deptName);
        // writeTypedList writes the element count first and then each element without a class
        // name, so the reader must supply the element CREATOR. A null list is written as a count
        // of -1.
        dest.writeTypedList(this.shiftList);
    }

    protected MzyyShiftInfo(Parcel in) {
        this.code = in.readString();
        this.name = in.readString();
        this.jobTitle = in.readString();
        this.deptCode = in.readString();
        this.deptName = in.readString();
        // createTypedArrayList returns null when the count is -1. A null shiftList therefore comes
        // back as null, not as an empty list.
        this.shiftList = in.createTypedArrayList(ShiftListBean.CREATOR);
    }

    public static final Parcelable.Creator<MzyyShiftInfo> CREATOR = new Parcelable.Creator<MzyyShiftInfo>() {
        @Override
        public MzyyShiftInfo createFromParcel(Parcel source) {
            return new MzyyShiftInfo(source);
        }

        @Override
        public MzyyShiftInfo[] newArray(int size) {
            return new MzyyShiftInfo[size];
        }
    };

    /**
     * 门诊排班
     */
    public static class ShiftListBean implements Parcelable {
        public String shiftDate;//日期
        public String weekDay;//星期
        public String amPm;//上午下午
        public String dept;//科室
        public String fee;//挂号费
        public int remainNums;//剩余号数
        /**
         * isEnabled is kept as a string, so it is parcelled with writeString, and a null value
         * round-trips as null.
         */
        public String isEnabled;//"1"可约，"0"约满

        public ShiftListBean() {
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
            dest.writeString(this.dept);
            dest.writeString(this.fee);
            // remainNums is the only int field in ShiftListBean, and its position between fee and
            // isEnabled must match the read side.
            dest.writeInt(this.remainNums);
            dest.writeString(this.isEnabled);
        }

        protected ShiftListBean(Parcel in) {
            this.shiftDate = in.readString();
            this.weekDay = in.readString();
            this.amPm = in.readString();
            this.dept = in.readString();
            this.fee = in.readString();
            this.remainNums = in.readInt();
            this.isEnabled = in.readString();
        }

        public static final Parcelable.Creator<ShiftListBean> CREATOR = new Parcelable.Creator<ShiftListBean>() {
            @Override
            public ShiftListBean createFromParcel(Parcel source) {
                return new ShiftListBean(source);
            }

            @Override
            public ShiftListBean[] newArray(int size) {
                return new ShiftListBean[size];
            }
        };
    }
}

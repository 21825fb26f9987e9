/*
 * Holds the doctor and department identifiers taken from a scanned QR code, plus a type string
 * that selects the kind of visit. It parcels them as five strings in declaration order.
 */
package com.dj.health.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 二维码扫描结果
 */

public class ScanResultInfo implements Parcelable {
    public String doctor_id;//医生id
    public String doctor_code;//医生工号
    public String dept_id;//科室id
    public String dept_code;//科室code
    public String type;//临时分诊type="triage"，转诊type="referral"


    public ScanResultInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order doctor_id, doctor_code, dept_id, dept_code, type must match the constructor's
        // reads, because a Parcel stores values without their names.
        dest.writeString(this.doctor_id);
        dest.writeString(this.doctor_code);
        dest.writeString(this.dept_id);
        dest.writeString(this.dept_code);
        dest.writeString(this.type);
    }

    protected ScanResultInfo(Parcel in) {
        this.doctor_id = in.readString();
        this.doctor_code = in.readString();
        this.dept_id = in.readString();
        this.dept_code = in.readString();
        this.type = in.readString();
    }

    public static final Creator<ScanResultInfo> CREATOR = new Creator<ScanResultInfo>() {
        @Override
        public ScanResultInfo createFromParcel(Parcel source) {
            return new ScanResultInfo(source);
        }

        @Override
        public ScanResultInfo[] newArray(int size) {
            return new ScanResultInfo[size];
        }
    };
}

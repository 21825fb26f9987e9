/*
 * Holds the details of a practitioner's license as thirteen strings and parcels them: personal
 * data, workplace, scope, specialty, hospital, title and signing details.
 */
package com.dj.health.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LicenseDataInfo implements Parcelable {
    public String name;//姓名
    public String sex;//性别（1男2女）
    public String birth;//出生日期
    public String idno;//身份证号
    public String phone;//手机号
    public String address;//联系地址
    public String position;//执业地点
    public String gmpRange;//从事范围
    public String specialty;//擅长领域
    public String hospital;//医院
    public String signDate;//签订日期
    public String signOrgans;//签发单位
    public String title;//职称

    public LicenseDataInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.sex);
        dest.writeString(this.birth);
        dest.writeString(this.idno);
        dest.writeString(this.phone);
        dest.writeString(this.address);
        dest.writeString(this.position);
        dest.writeString(this.gmpRange);
        dest.writeString(this.specialty);
        dest.writeString(this.hospital);
        // title is written before signDate and signOrgans, which differs from the declaration
        // order. The Parcel constructor reads in this same order, and that is what keeps each
        // value in its right field.
        dest.writeString(this.title);
        dest.writeString(this.signDate);
        dest.writeString(this.signOrgans);
    }

    protected LicenseDataInfo(Parcel in) {
        this.name = in.readString();
        this.sex = in.readString();
        this.birth = in.readString();
        this.idno = in.readString();
        this.phone = in.readString();
        this.address = in.readString();
        this.position = in.readString();
        this.gmpRange = in.readString();
        this.specialty = in.readString();
        this.hospital = in.readString();
        // The read order follows writeToParcel, not the field list above. Reordering only one side
        // would put the title into signDate and shift signOrgans too. Adding a field means
        // inserting it at the same spot in both methods.
        this.title = in.readString();
        this.signDate = in.readString();
        this.signOrgans = in.readString();
    }

    public static final Parcelable.Creator<LicenseDataInfo> CREATOR = new Parcelable.Creator<LicenseDataInfo>() {
        @Override
        public LicenseDataInfo createFromParcel(Parcel source) {
            return new LicenseDataInfo(source);
        }

        @Override
        public LicenseDataInfo[] newArray(int size) {
            return new LicenseDataInfo[size];
        }
    };
}

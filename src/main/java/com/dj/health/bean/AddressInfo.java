/*
 * Carries one delivery address, both as separate province, city and county parts and as a full
 * combined string. It is Parcelable so it can be passed between Android components. writeToParcel
 * and the Parcel constructor handle the same eleven fields in the same order, which is what lets
 * CREATOR rebuild an equal copy.
 */
package com.dj.health.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收货地址
 */
public class AddressInfo implements Parcelable {
    public int id;
    public String name;//收货人
    public String phone;//联系电话
    public String province;//省
    public String city;//市
    public String county;//区县
    public String area;//所在地区
    public String address;//详细地址
    public String fullAddress;//完整地址
    public String tag;//标签：家、公司、学校
    public boolean isDefault;//是否默认地址

    public AddressInfo() {
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.phone);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.county);
        dest.writeString(this.area);
        dest.writeString(this.address);
        dest.writeString(this.fullAddress);
        dest.writeString(this.tag);
        // The flag travels as one byte, 1 for true and 0 for false; the reader treats any non-zero
        // byte as true.
        dest.writeByte(this.isDefault ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads must mirror writeToParcel exactly; inserting a field in only one of the two methods
     * shifts every later value into the wrong field.
     */
    protected AddressInfo(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.phone = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.county = in.readString();
        this.area = in.readString();
        this.address = in.readString();
        this.fullAddress = in.readString();
        this.tag = in.readString();
        this.isDefault = in.readByte() != 0;
    }

    public static final Parcelable.Creator<AddressInfo> CREATOR = new Parcelable.Creator<AddressInfo>() {
        @Override
        public AddressInfo createFromParcel(Parcel source) {
            return new AddressInfo(source);
        }

        @Override
        public AddressInfo[] newArray(int size) {
            return new AddressInfo[size];
        }
    };
}

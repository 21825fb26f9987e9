/*
 * Extra payment detail that pairs a pickup way, kept in two string fields, with a nested
 * AddressInfo and a string of order numbers. All of them are parceled in a fixed order.
 */
package com.dj.health.bean.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.dj.health.bean.AddressInfo;

public class PayExtraInfo implements Parcelable {

    /**
     * takeMedWay and take_med_way are separate fields and both are parceled, so setting one does
     * not change the other.
     */
    public String takeMedWay;
    public AddressInfo address;
    public String take_med_way;// 1 医院取药  2 配送到家

    public String orderNos;

    public PayExtraInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.takeMedWay);
        // The address is written as a nested Parcelable, so AddressInfo must itself implement
        // Parcelable. Reading it back needs AddressInfo's class loader, which the constructor
        // passes in.
        dest.writeParcelable(this.address, flags);
        dest.writeString(this.take_med_way);
        dest.writeString(this.orderNos);
    }

    protected PayExtraInfo(Parcel in) {
        this.takeMedWay = in.readString();
        this.address = in.readParcelable(AddressInfo.class.getClassLoader());
        this.take_med_way = in.readString();
        this.orderNos = in.readString();
    }

    public static final Creator<PayExtraInfo> CREATOR = new Creator<PayExtraInfo>() {
        public PayExtraInfo createFromParcel(Parcel source) {
            return new PayExtraInfo(source);
        }

        public PayExtraInfo[] newArray(int size) {
            return new PayExtraInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}

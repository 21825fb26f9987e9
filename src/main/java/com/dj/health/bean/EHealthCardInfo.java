/*
 * Carries an electronic health card holder's name, sex, ID number, phone, address, face data, card
 * number and QR code string between components as a Parcelable of eight strings. Writes and reads
 * follow declaration order exactly, and a null field round-trips as null.
 */
package com.dj.health.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class EHealthCardInfo implements Parcelable {
    public String name;//姓名
    public String sex;
    public String idno;
    public String phone;
    public String address;
    public String faceData;
    public String card_no;
    public String qrcode;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.sex);
        dest.writeString(this.idno);
        dest.writeString(this.phone);
        dest.writeString(this.address);
        dest.writeString(this.faceData);
        dest.writeString(this.card_no);
        dest.writeString(this.qrcode);
    }

    public EHealthCardInfo() {
    }

    /**
     * Reads the eight strings back in the order writeToParcel produced them.
     */
    protected EHealthCardInfo(Parcel in) {
        this.name = in.readString();
        this.sex = in.readString();
        this.idno = in.readString();
        this.phone = in.readString();
        this.address = in.readString();
        this.faceData = in.readString();
        this.card_no = in.readString();
        this.qrcode = in.readString();
    }

    public static final Parcelable.Creator<EHealthCardInfo> CREATOR = new Parcelable.Creator<EHealthCardInfo>() {
        @Override
        public EHealthCardInfo createFromParcel(Parcel source) {
            return new EHealthCardInfo(source);
        }

        @Override
        public EHealthCardInfo[] newArray(int size) {
            return new EHealthCardInfo[size];
        }
    };
}

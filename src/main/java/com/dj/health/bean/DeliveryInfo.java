/*
 * Answer to whether delivery is possible: is_delivery holds the yes/no result and msg holds its
 * accompanying text. Getters and setters expose both, and when parceled, msg is written before the
 * flag byte.
 */
package com.dj.health.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 是否可以配送
 */
public class DeliveryInfo implements Parcelable {
    public String msg;
    public boolean is_delivery;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isIs_delivery() {
        return is_delivery;
    }

    public void setIs_delivery(boolean is_delivery) {
        this.is_delivery = is_delivery;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The boolean travels as one byte, 1 for true and 0 for false. The constructor treats any
     * non-zero byte as true.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.msg);
        dest.writeByte(this.is_delivery ? (byte) 1 : (byte) 0);
    }

    public DeliveryInfo() {
    }

    protected DeliveryInfo(Parcel in) {
        this.msg = in.readString();
        this.is_delivery = in.readByte() != 0;
    }

    public static final Creator<DeliveryInfo> CREATOR = new Creator<DeliveryInfo>() {
        @Override
        public DeliveryInfo createFromParcel(Parcel source) {
            return new DeliveryInfo(source);
        }

        @Override
        public DeliveryInfo[] newArray(int size) {
            return new DeliveryInfo[size];
        }
    };
}

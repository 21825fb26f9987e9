/*
 * Holds settlement figures (balance, available balance, a recharge flag and a difference) together
 * with nine string fields such as charge_flow, amount, name and fullAddress, and carries them
 * through a Parcel. The string fields also have plain getters and setters, while the three floats
 * and the boolean are read and written only as public fields. writeToParcel and the Parcel
 * constructor follow one fixed order: the four numeric and flag values first, then the nine
 * strings. Both sides must change together.
 */
package com.dj.health.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

public class SettleRespInfo implements Parcelable {
    public float balance;
    public float available_balance;
    public boolean need_recharge;
    public float difference;
    public String charge_flow;
    public String order_count;

    public String amount;
    public String message;
    public String takeMedWay;
    public String takeMedWayDisplay;
    public String name;
    public String phone;
    public String fullAddress;

    public SettleRespInfo() {
    }

    /**
     * These accessors only read or assign the field. They add no checks, so null or empty values
     * pass through unchanged.
     */
    public String getCharge_flow() {
        return charge_flow;
    }

    public void setCharge_flow(String charge_flow) {
        this.charge_flow = charge_flow;
    }

    public String getOrder_count() {
        return order_count;
    }

    public void setOrder_count(String order_count) {
        this.order_count = order_count;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTakeMedWay() {
        return takeMedWay;
    }

    public void setTakeMedWay(String takeMedWay) {
        this.takeMedWay = takeMedWay;
    }

    public String getTakeMedWayDisplay() {
        return takeMedWayDisplay;
    }

    public void setTakeMedWayDisplay(String takeMedWayDisplay) {
        this.takeMedWayDisplay = takeMedWayDisplay;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public void setFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
    }

    /**
     * Returns 0 because no field holds a file descriptor, so the Parcel needs no special content
     * flags.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.balance);
        dest.writeFloat(this.available_balance);
        // need_recharge travels as a single byte, 1 or 0, and is read back as true for any nonzero
        // byte.
        dest.writeByte(this.need_recharge ? (byte) 1 : (byte) 0);
        dest.writeFloat(this.difference);
        // The strings follow the numeric block in the order they are declared. Each one may be
        // null and reads back as null.
        dest.writeString(this.charge_flow);
        dest.writeString(this.order_count);
        dest.writeString(this.amount);
        dest.writeString(this.message);
        dest.writeString(this.takeMedWay);
        dest.writeString(this.takeMedWayDisplay);
        dest.writeString(this.name);
        dest.writeString(this.phone);
        dest.writeString(this.fullAddress);
    }

    protected SettleRespInfo(Parcel in) {
        this.balance = in.readFloat();
        this.available_balance = in.readFloat();
        // Reads must mirror writeToParcel exactly: a byte here, then the float difference, then
        // the strings. Reading the float before the byte would misalign every field after it.
        this.need_recharge = in.readByte() != 0;
        this.difference = in.readFloat();
        this.charge_flow = in.readString();
        this.order_count = in.readString();
        this.amount = in.readString();
        this.message = in.readString();
        this.takeMedWay = in.readString();
        this.takeMedWayDisplay = in.readString();
        this.name = in.readString();
        this.phone = in.readString();
        this.fullAddress = in.readString();
    }

    public static final Parcelable.Creator<SettleRespInfo> CREATOR = new Parcelable.Creator<SettleRespInfo>() {
        @Override
        public SettleRespInfo createFromParcel(Parcel source) {
            return new SettleRespInfo(source);
        }

        @Override
        public SettleRespInfo[] newArray(int size) {
            return new SettleRespInfo[size];
        }
    };
}

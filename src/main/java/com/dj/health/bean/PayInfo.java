/*
 * Carries a payment channel's order number and the URL to open for payment, parcelled as two
 * strings. An instance can be filled either through the Parcel constructor or, when it already
 * exists, through readFromParcel, which reads in the same order.
 */
package com.dj.health.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PayInfo implements Parcelable {
    public String channel_order_no;
    public String pay_url;

    public String getChannel_order_no() {
        return channel_order_no;
    }

    public void setChannel_order_no(String channel_order_no) {
        this.channel_order_no = channel_order_no;
    }

    public String getPay_url() {
        return pay_url;
    }

    public void setPay_url(String pay_url) {
        this.pay_url = pay_url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channel_order_no);
        dest.writeString(pay_url);
    }

    /**
     * This fills the existing instance instead of creating one. It must read the two strings in
     * the order writeToParcel wrote them, channel number first; a swapped pair would silently put
     * the URL in the order field.
     */
    public void readFromParcel(Parcel source) {
        channel_order_no = source.readString();
        pay_url = source.readString();
    }

    public PayInfo() {
    }

    protected PayInfo(Parcel in) {
        this.channel_order_no = in.readString();
        this.pay_url = in.readString();
    }

    public static final Creator<PayInfo> CREATOR = new Creator<PayInfo>() {
        @Override
        public PayInfo createFromParcel(Parcel source) {
            return new PayInfo(source);
        }

        @Override
        public PayInfo[] newArray(int size) {
            return new PayInfo[size];
        }
    };
}

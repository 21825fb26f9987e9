/*
 * Request body for paying chronic-disease orders, made Parcelable so it can pass between
 * components. Every field is a string except the nested address, which is flattened through its
 * own Parcelable implementation at the same position on write and read.
 */
package com.dj.health.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PayChronicReqInfo implements Parcelable {

    /**
     * patient_id : 0
     * order_nos : 2354,1435
     * amount : 112
     * take_med_way : 自取/配送
     * address : {"province":"string","city":"string","area":"string","street":"string","detail":"string"}
     */

    public String patient_id;//1122020032421512
    public String order_nos;//多个订单使用逗号分隔
    public String amount;//显示的总金额
    /**
     * The field is a String even though its comment lists numeric codes, so the codes travel as
     * text.
     */
    public String take_med_way;//0 自取；1 配送
    public AddressInfo address;

    public PayChronicReqInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.patient_id);
        dest.writeString(this.order_nos);
        dest.writeString(this.amount);
        dest.writeString(this.take_med_way);
        // The address is written together with its class name, so readParcelable needs
        // AddressInfo's class loader to find its CREATOR; a null address round-trips as null.
        dest.writeParcelable(this.address, flags);
    }

    protected PayChronicReqInfo(Parcel in) {
        this.patient_id = in.readString();
        this.order_nos = in.readString();
        this.amount = in.readString();
        this.take_med_way = in.readString();
        // This must stay the fifth read to match writeToParcel.
        this.address = in.readParcelable(AddressInfo.class.getClassLoader());
    }

    public static final Creator<PayChronicReqInfo> CREATOR = new Creator<PayChronicReqInfo>() {
        @Override
        public PayChronicReqInfo createFromParcel(Parcel source) {
            return new PayChronicReqInfo(source);
        }

        @Override
        public PayChronicReqInfo[] newArray(int size) {
            return new PayChronicReqInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}

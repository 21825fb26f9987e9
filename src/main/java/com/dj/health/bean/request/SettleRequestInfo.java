/*
 * A settlement request holding a patient id, a string of order numbers, an amount, pickup-way
 * text, a nested AddressInfo, query date bounds, a charge flow and an order number. writeToParcel
 * and the constructor use the same sequence. That sequence places charge_flow and order_no ahead
 * of the two query dates, even though they are declared after them.
 */
package com.dj.health.bean.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.dj.health.bean.AddressInfo;

public class SettleRequestInfo implements Parcelable {


    /**
     * order_no : 2019082000001411
     * patient_id : 1
     * take_med_way : 2
     * amount : 0
     * orderNos : 2019082010002812,2019082010002813
     * address : {"id":1,"checked":true,"consignee_id":2,"consignee_province_id":51,"consignee_city_id":510100,"consignee_region_id":510116}
     * takeMedWay : 配送到家
     */

    public String patient_id;
    /**
     * order_nos holds several order numbers in one String, as in the comma-separated sample above,
     * and this class does not split it.
     */
    public String order_nos;
    /**
     * amount is a String, so a value of 0 travels as "0".
     */
    public String amount;
    public String takeMedWay;
    public AddressInfo address;

    public String query_date;
    public String query_end_date;

    public String charge_flow;
    public String order_no;


    public SettleRequestInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.patient_id);
        dest.writeString(this.order_nos);
        dest.writeString(this.amount);
        dest.writeString(this.takeMedWay);
        // address is a nested Parcelable that is read back with AddressInfo's class loader.
        // writeParcelable also accepts null, and the matching read then returns null.
        dest.writeParcelable(this.address, flags);
        dest.writeString(this.charge_flow);
        dest.writeString(this.order_no);
        dest.writeString(this.query_date);
        dest.writeString(this.query_end_date);
    }

    protected SettleRequestInfo(Parcel in) {
        this.patient_id = in.readString();
        this.order_nos = in.readString();
        this.amount = in.readString();
        this.takeMedWay = in.readString();
        this.address = in.readParcelable(AddressInfo.class.getClassLoader());
        this.charge_flow = in.readString();
        this.order_no = in.readString();
        this.query_date = in.readString();
        this.query_end_date = in.readString();
    }

    public static final Creator<SettleRequestInfo> CREATOR = new Creator<SettleRequestInfo>() {
        public SettleRequestInfo createFromParcel(Parcel source) {
            return new SettleRequestInfo(source);
        }

        public SettleRequestInfo[] newArray(int size) {
            return new SettleRequestInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}

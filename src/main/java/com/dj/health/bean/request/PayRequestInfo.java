/*
 * A payment request with an order number, a patient id, a nested PayExtraInfo and three type
 * strings. Its parcel order is order_no, payment_type, fee_type, patient_id, product_type, extra.
 * This differs from the declaration order, but it is the same in writeToParcel and the Parcel
 * constructor, which is what the round trip depends on.
 */
package com.dj.health.bean.request;

import android.os.Parcel;
import android.os.Parcelable;

public class PayRequestInfo implements Parcelable {

    /**
     * order_no :2019082000001403
     * patient_id :1
     * extra :{"take_med_way":2,"orderNos":"2019082000001403","address":{"id":1,"checked":true,"consignee_id":2,"consignee_province_id":51,"consignee_city_id":510100,"consignee_region_id":510116},"takeMedWay":"配送到家"}
     */

    public String order_no;
    public String patient_id;
    public PayExtraInfo extra;
    /**
     * payment_type, product_type and fee_type start with defaults, so a request built with the
     * no-argument constructor already has them set. The Parcel constructor replaces them with the
     * stored values.
     */
    public String payment_type = "H5";//H5

    /**
     * reg_fee—挂号费;rec_fee—诊金;med_fee—处方费用
     */
    public String product_type ="reg_fee";
    public String fee_type ="reg_fee";


    public PayRequestInfo() {
    }

    protected PayRequestInfo(Parcel in) {
        this.order_no = in.readString();
        this.payment_type = in.readString();
        this.fee_type = in.readString();
        this.patient_id = in.readString();
        this.product_type = in.readString();
        // extra comes last and is read with PayExtraInfo's class loader, and PayExtraInfo in turn
        // reads its own AddressInfo.
        this.extra = in.readParcelable(PayExtraInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.order_no);
        dest.writeString(this.payment_type);
        dest.writeString(this.fee_type);
        dest.writeString(this.patient_id);
        dest.writeString(this.product_type);
        dest.writeParcelable(this.extra, flags);
    }

    public static final Parcelable.Creator<PayRequestInfo> CREATOR = new Parcelable.Creator<PayRequestInfo>() {
        @Override
        public PayRequestInfo createFromParcel(Parcel source) {
            return new PayRequestInfo(source);
        }

        @Override
        public PayRequestInfo[] newArray(int size) {
            return new PayRequestInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}

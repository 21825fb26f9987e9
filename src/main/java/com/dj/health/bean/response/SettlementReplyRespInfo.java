/*
 * Holds a settlement reply: charge and patient strings, an is_drug_express int, and a list of
 * nested OrdersBean entries, each with its own list of SettleInfo items. Parceling is nested:
 * writeTypedList asks each OrdersBean to write itself, and each OrdersBean in turn writes its
 * SettleInfo list. The reader rebuilds this tree through OrdersBean.CREATOR and SettleInfo.CREATOR
 * in the same order.
 */
package com.dj.health.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.dj.health.bean.SettleInfo;

import java.util.List;

public class SettlementReplyRespInfo implements Parcelable {

    public String charge_flow;
    public String name;
    public String amount;
    public String charge_time;
    public int is_drug_express;
    /**
     * orders is declared before patient_id and also written before it, so patient_id is the last
     * value in the Parcel.
     */
    public List<OrdersBean> orders;
    public String patient_id;

    public SettlementReplyRespInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.charge_flow);
        dest.writeString(this.name);
        dest.writeString(this.amount);
        dest.writeString(this.charge_time);
        dest.writeInt(this.is_drug_express);
        // writeTypedList stores the count followed by each element, without class names, so the
        // reader must supply OrdersBean.CREATOR. A null list round-trips as null.
        dest.writeTypedList(this.orders);
        dest.writeString(this.patient_id);
    }

    protected SettlementReplyRespInfo(Parcel in) {
        this.charge_flow = in.readString();
        this.name = in.readString();
        this.amount = in.readString();
        this.charge_time = in.readString();
        this.is_drug_express = in.readInt();
        this.orders = in.createTypedArrayList(OrdersBean.CREATOR);
        this.patient_id = in.readString();
    }

    public static final Parcelable.Creator<SettlementReplyRespInfo> CREATOR = new Parcelable.Creator<SettlementReplyRespInfo>() {
        @Override
        public SettlementReplyRespInfo createFromParcel(Parcel source) {
            return new SettlementReplyRespInfo(source);
        }

        @Override
        public SettlementReplyRespInfo[] newArray(int size) {
            return new SettlementReplyRespInfo[size];
        }
    };

    /**
     * Represents one order inside a settlement reply, parceled as five strings, an int and a typed
     * SettleInfo list. It needs its own CREATOR because the outer list is read with
     * createTypedArrayList.
     */
    public static class OrdersBean implements Parcelable {

        public String order_no;
        public String fee_type;
        public String perform_dept;
        public String take_med_info;

        public String amount;
        public int is_drug_express;
        public List<SettleInfo> items;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.order_no);
            dest.writeString(this.fee_type);
            dest.writeString(this.perform_dept);
            dest.writeString(this.take_med_info);
            dest.writeString(this.amount);
            dest.writeInt(this.is_drug_express);
            dest.writeTypedList(this.items);
        }

        public OrdersBean() {
        }

        protected OrdersBean(Parcel in) {
            this.order_no = in.readString();
            this.fee_type = in.readString();
            this.perform_dept = in.readString();
            this.take_med_info = in.readString();
            this.amount = in.readString();
            this.is_drug_express = in.readInt();
            // SettleInfo.CREATOR rebuilds each item. A null entry written by writeTypedList comes
            // back as a null element in the list.
            this.items = in.createTypedArrayList(SettleInfo.CREATOR);
        }

        public static final Creator<OrdersBean> CREATOR = new Creator<OrdersBean>() {
            @Override
            public OrdersBean createFromParcel(Parcel source) {
                return new OrdersBean(source);
            }

            @Override
            public OrdersBean[] newArray(int size) {
                return new OrdersBean[size];
            }
        };
    }
}

/*
 * Holds one shipment's tracking record (order and waybill numbers, addresses, status, receipt
 * time, courier details and the list of route steps) and carries it between Android components as
 * a Parcelable. writeToParcel and the Parcel constructor walk the same eleven fields in the same
 * order, so the constructor, reached through CREATOR, rebuilds exactly what was written. The two
 * courier getters turn an empty value into an empty string for callers that display it.
 */
package com.dj.health.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dj.health.utils.StringUtil;

import java.util.List;

public class ExpressRouteInfo implements Parcelable {

    //订单id
    public String order_id;
    //物流名称
    public String express_name;
    //运单号
    public String mail_no;
    //地址
    public String sender_address;
    public String address; //收货地址 （地址管理）
    //物流状态
    public String status;
    public String status_name;
    //签收
    public String receive_time;
    //配送员
    public String distributer;
    public String distributer_phone;

    /**
     * Returns "" in place of the field whenever StringUtil.isEmpty reports it empty, so callers
     * need no null check. The field itself is left unchanged.
     */
    public String getDistributer() {
        if (StringUtil.isEmpty(distributer)) {
            return "";
        }
        return distributer;
    }

    /**
     * Same empty-to-"" fallback, applied to the courier's phone number.
     */
    public String getDistributer_phone() {
        if (StringUtil.isEmpty(distributer_phone)) {
            return "";
        }
        return distributer_phone;
    }

    public List<ExpressInfo.ExpressRouteBean> routes;

    public ExpressRouteInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.order_id);
        dest.writeString(this.express_name);
        dest.writeString(this.mail_no);
        dest.writeString(this.sender_address);
        dest.writeString(this.address);
        dest.writeString(this.status);
        dest.writeString(this.status_name);
        dest.writeString(this.receive_time);
        dest.writeString(this.distributer);
        dest.writeString(this.distributer_phone);
        // The typed list is written last. A null routes list is written as length -1 and comes
        // back as null from createTypedArrayList.
        dest.writeTypedList(this.routes);
    }

    protected ExpressRouteInfo(Parcel in) {
        this.order_id = in.readString();
        this.express_name = in.readString();
        this.mail_no = in.readString();
        this.sender_address = in.readString();
        this.address = in.readString();
        this.status = in.readString();
        this.status_name = in.readString();
        this.receive_time = in.readString();
        this.distributer = in.readString();
        this.distributer_phone = in.readString();
        // Must stay the final read to match the write order. ExpressRouteBean's CREATOR builds
        // each element.
        this.routes = in.createTypedArrayList(ExpressInfo.ExpressRouteBean.CREATOR);
    }

    public static final Parcelable.Creator<ExpressRouteInfo> CREATOR = new Parcelable.Creator<ExpressRouteInfo>() {
        @Override
        public ExpressRouteInfo createFromParcel(Parcel source) {
            return new ExpressRouteInfo(source);
        }

        @Override
        public ExpressRouteInfo[] newArray(int size) {
            return new ExpressRouteInfo[size];
        }
    };
}

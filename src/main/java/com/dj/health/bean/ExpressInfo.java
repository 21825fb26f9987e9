/*
 * Holds a shipment record (order and carrier, recipient and address parts, sender details, fee,
 * timestamps and current status) plus one nested ExpressRouteBean tracking entry, and passes both
 * as Parcelables. Each class's writeToParcel and Parcel constructor must follow one shared order
 * that is not declaration order. The "" initializers give new instances non-null order, carrier,
 * type and payment fields.
 */
package com.dj.health.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 快递信息
 */

public class ExpressInfo implements Parcelable {
    /**
     * These "" defaults hold only for objects built with the no-arg constructor. The Parcel
     * constructor overwrites them, and a null that was written reads back as null.
     */
    public String express_order_id = "";// 订单号
    public String express_name = "";// 快递公司
    public String express_type = "";// 快递类型
    public String pay_type = "";//付款方式
    public String addressee;// 收件人
    public String phone;// 手机
    public String province;// 省
    public String city;// 市
    public String county;// 县
    public String town;
    public String address;// 详细地址
    public String mail_no;// 快递单号
    public String sender;// 寄件人
    public String sender_org;// 寄件人单位
    public String sender_phone;// 寄件人电话
    public String sender_address;// 寄件人地址
    public String amount;// 运费
    public String charge_time;// 计费时间
    public String order_time;// 下单时间
    public String send_time;// 发货时间
    public String status_name;// 当前状态


    public ExpressRouteBean express_route;

    /**
     * One tracking point: time, address, remark, status and its description, flattened as five
     * strings in declaration order.
     */
    public static class ExpressRouteBean implements Parcelable {

        public String accept_time;// 轨迹时间
        public String accept_address;// 地址
        public String remark;// 备注
        /**
         * 状态
         */
        public String status = "";
        /**
         * 状态描述
         */
        public String tag = "";

        public ExpressRouteBean() {
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.accept_time);
            dest.writeString(this.accept_address);
            dest.writeString(this.remark);
            dest.writeString(this.status);
            dest.writeString(this.tag);
        }

        /**
         * Field initializers run before this body, so status and tag are replaced by whatever was
         * written, null included.
         */
        protected ExpressRouteBean(Parcel in) {
            this.accept_time = in.readString();
            this.accept_address = in.readString();
            this.remark = in.readString();
            this.status = in.readString();
            this.tag = in.readString();
        }

        public static final Creator<ExpressRouteBean> CREATOR = new Creator<ExpressRouteBean>() {
            @Override
            public ExpressRouteBean createFromParcel(Parcel source) {
                return new ExpressRouteBean(source);
            }

            @Override
            public ExpressRouteBean[] newArray(int size) {
                return new ExpressRouteBean[size];
            }
        };
    }

    public ExpressInfo() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.express_order_id);
        dest.writeString(this.express_name);
        dest.writeString(this.express_type);
        dest.writeString(this.addressee);
        dest.writeString(this.phone);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.county);
        dest.writeString(this.town);
        dest.writeString(this.address);
        dest.writeString(this.mail_no);
        dest.writeString(this.sender);
        dest.writeString(this.sender_org);
        dest.writeString(this.sender_phone);
        dest.writeString(this.sender_address);
        dest.writeString(this.amount);
        dest.writeString(this.charge_time);
        dest.writeString(this.order_time);
        dest.writeString(this.send_time);
        dest.writeString(this.pay_type);
        // Writes the route's class name and data, or a null marker when express_route is absent,
        // so the reader gets null back.
        dest.writeParcelable(this.express_route, flags);
        dest.writeString(this.status_name);
    }

    /**
     * Mirrors writeToParcel field by field. Reordering any read shifts every later string onto the
     * wrong field.
     */
    protected ExpressInfo(Parcel in) {
        this.express_order_id = in.readString();
        this.express_name = in.readString();
        this.express_type = in.readString();
        this.addressee = in.readString();
        this.phone = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.county = in.readString();
        this.town = in.readString();
        this.address = in.readString();
        this.mail_no = in.readString();
        this.sender = in.readString();
        this.sender_org = in.readString();
        this.sender_phone = in.readString();
        this.sender_address = in.readString();
        this.amount = in.readString();
        this.charge_time = in.readString();
        this.order_time = in.readString();
        this.send_time = in.readString();
        this.pay_type = in.readString();
        // Uses ExpressRouteBean's class loader so the nested CREATOR can be resolved.
        this.express_route = in.readParcelable(ExpressRouteBean.class.getClassLoader());
        this.status_name = in.readString();
    }

    /**
     * The framework uses this CREATOR to rebuild ExpressInfo instances from a Parcel and to
     * allocate typed arrays.
     */
    public static final Creator<ExpressInfo> CREATOR = new Creator<ExpressInfo>() {
        @Override
        public ExpressInfo createFromParcel(Parcel source) {
            return new ExpressInfo(source);
        }

        @Override
        public ExpressInfo[] newArray(int size) {
            return new ExpressInfo[size];
        }
    };
}

/*
 * Describes one medicine order: charge and order numbers, doctor and department, amount, pickup or
 * mail delivery, an integer status, the settled items, shipping info and two extra amounts. It
 * parcels all fifteen fields in one fixed order and reads them back through CREATOR.
 */
package com.dj.health.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MedicineOrderInfo implements Parcelable {

    //待取药
    public static final int STATUS_WAIT_TAKE = 0;
    //已完成
    public static final int STATUS_COMPLETE = 1;
    /**
     * The status codes are not consecutive. Codes 0 and 1 come first, then 6 to 9 for the mail
     * flow and cancellation; the status field's comment lists the same numbers.
     */
    public static final int STATUS_WAIT_RECEIVE = 6; //待收货
    public static final int STATUS_POSTED = 7;   //    已寄出
    public static final int STATUS_RECEIVED = 8;   //  已收货
    public static final int STATUS_CANCEL = 9;   //  已取消

    public String charge_flow;
    public String order_no;
    public String name;       //全科诊室      科室医生科室           门诊
    public String doctor_name; //科室主任           达人医生
    public String job_title;         //主任医生          副主任医师
    public String dept_name;
    public String amount;
    public String charge_time;
    public String take_med_way; //邮寄   自取
    public int status;  //*0:待取药 6:待收货 7:已寄出 8：已收货 1：已完成
    public String status_name;
    public List<SettleInfo> items;
    public ExpressInfo express_info;
    //医保共济支付 金额
    public String ybAmount="";
    //先行支付金额
    public String expressAmount="";

    public MedicineOrderInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.charge_flow);
        dest.writeString(this.order_no);
        dest.writeString(this.name);
        dest.writeString(this.doctor_name);
        dest.writeString(this.job_title);
        dest.writeString(this.dept_name);
        dest.writeString(this.amount);
        dest.writeString(this.charge_time);
        dest.writeString(this.take_med_way);
        // status is the only int in this class. It is written with writeInt and must be read with
        // readInt at the same position, or every later field shifts.
        dest.writeInt(this.status);
        dest.writeString(this.status_name);
        dest.writeTypedList(this.items);
        dest.writeParcelable(this.express_info, flags);
        // ybAmount and expressAmount start as "" on new instances. The Parcel constructor,
        // however, overwrites them with whatever was written, so a null set before writing comes
        // back as null.
        dest.writeString(this.ybAmount);
        dest.writeString(this.expressAmount);
    }

    protected MedicineOrderInfo(Parcel in) {
        this.charge_flow = in.readString();
        this.order_no = in.readString();
        this.name = in.readString();
        this.doctor_name = in.readString();
        this.job_title = in.readString();
        this.dept_name = in.readString();
        this.amount = in.readString();
        this.charge_time = in.readString();
        this.take_med_way = in.readString();
        this.status = in.readInt();
        this.status_name = in.readString();
        // SettleInfo's CREATOR rebuilds each item. A null items list was written as -1 and reads
        // back as null.
        this.items = in.createTypedArrayList(SettleInfo.CREATOR);
        this.express_info = in.readParcelable(ExpressInfo.class.getClassLoader());
        this.ybAmount = in.readString();
        this.expressAmount = in.readString();
    }

    public static final Parcelable.Creator<MedicineOrderInfo> CREATOR = new Parcelable.Creator<MedicineOrderInfo>() {
        @Override
        public MedicineOrderInfo createFromParcel(Parcel source) {
            return new MedicineOrderInfo(source);
        }

        @Override
        public MedicineOrderInfo[] newArray(int size) {
            return new MedicineOrderInfo[size];
        }
    };
}

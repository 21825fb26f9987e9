/*
 * Holds one pending-charge line from the hospital system: the item, quantity, price, patient,
 * ordering department and doctor, charge status and medicine pickup details. It adds a lazily
 * filled tip message and a set of ordering-doctor and delivery fields that default to "". All 30
 * fields are parcelled as strings, and tipMsg sits at a position that differs from its
 * declaration.
 */
package com.dj.health.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dj.health.DJHealthApplication;
import com.dj.health.R;
import com.dj.health.utils.StringUtil;

/**
 * 待缴费信息(his返回)
 */

public class SettleInfo implements Parcelable {

    public String charge_flow;
    public String item_code;
    public String item_name;
    public String item_spec;
    public String quantity;
    public String price;
    public String unit;
    public String amount;
    public String factory_name;
    public String order_no;
    public String fee_type;
    public String registerNo;
    public String dept_name;
    public String doctor_name;
    public String name;
    public String age;
    public String sex;
    public String order_time;
    /**
     * 0：未缴费，1：退费，2：已缴费
     */
    public String charge_flag;
    public String charge_time;
    public String perform_dept;
    public String take_med_info;
    /**
     * 0：非药品，1：药品
     */
    public String isDrug;
    //视频
    public String doctor = "";//开单医生名称
    public String doctor_avatar = "";//开单医生头像
    public String doctor_jobtitle = "";//开单医生职称
    public String doctor_dept = "";//开单医生科室
    public String take_med_way = "";//取药方式
    public String fullAddress = "";
    /**
     * This is left null by default and filled by getTipMsg on first read.
     */
    public String tipMsg;

    /**
     * When tipMsg is empty, this substitutes the localized txt_dont_pay_online string and stores
     * it back in the field. Later calls and later parcelling then carry that default instead of
     * recomputing it.
     */
    public String getTipMsg() {
        if (StringUtil.isEmpty(tipMsg)){
            tipMsg = DJHealthApplication.getInstance().getString(R.string.txt_dont_pay_online);
        }
        return tipMsg;
    }

    /**
     * The no-arg constructor leaves the hospital-system fields null and the doctor, pickup and
     * address fields "".
     */
    public SettleInfo() {
    }

    public String getDoctor() {
        return doctor;
    }

    public void setDoctor(String doctor) {
        this.doctor = doctor;
    }

    public String getDoctor_avatar() {
        return doctor_avatar;
    }

    public void setDoctor_avatar(String doctor_avatar) {
        this.doctor_avatar = doctor_avatar;
    }

    public String getDoctor_jobtitle() {
        return doctor_jobtitle;
    }

    public void setDoctor_jobtitle(String doctor_jobtitle) {
        this.doctor_jobtitle = doctor_jobtitle;
    }

    public String getDoctor_dept() {
        return doctor_dept;
    }

    public void setDoctor_dept(String doctor_dept) {
        this.doctor_dept = doctor_dept;
    }

    public String getTake_med_way() {
        return take_med_way;
    }

    public void setTake_med_way(String take_med_way) {
        this.take_med_way = take_med_way;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public void setFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.charge_flow);
        dest.writeString(this.item_code);
        dest.writeString(this.item_name);
        dest.writeString(this.item_spec);
        dest.writeString(this.quantity);
        dest.writeString(this.price);
        dest.writeString(this.unit);
        dest.writeString(this.amount);
        dest.writeString(this.factory_name);
        dest.writeString(this.order_no);
        dest.writeString(this.fee_type);
        dest.writeString(this.registerNo);
        dest.writeString(this.dept_name);
        dest.writeString(this.doctor_name);
        dest.writeString(this.name);
        dest.writeString(this.age);
        dest.writeString(this.sex);
        dest.writeString(this.order_time);
        dest.writeString(this.charge_flag);
        // tipMsg is written between charge_flag and charge_time, not at its declared position. The
        // constructor reads it from the same slot, so both sides must change together.
        dest.writeString(this.tipMsg);
        dest.writeString(this.charge_time);
        dest.writeString(this.perform_dept);
        dest.writeString(this.take_med_info);
        dest.writeString(this.isDrug);
        dest.writeString(this.doctor);
        dest.writeString(this.doctor_avatar);
        dest.writeString(this.doctor_jobtitle);
        dest.writeString(this.doctor_dept);
        dest.writeString(this.take_med_way);
        dest.writeString(this.fullAddress);
    }

    /**
     * The constructor reads the 30 strings in exactly the written order, so a new field has to be
     * added at the same position on both sides.
     */
    protected SettleInfo(Parcel in) {
        this.charge_flow = in.readString();
        this.item_code = in.readString();
        this.item_name = in.readString();
        this.item_spec = in.readString();
        this.quantity = in.readString();
        this.price = in.readString();
        this.unit = in.readString();
        this.amount = in.readString();
        this.factory_name = in.readString();
        this.order_no = in.readString();
        this.fee_type = in.readString();
        this.registerNo = in.readString();
        this.dept_name = in.readString();
        this.doctor_name = in.readString();
        this.name = in.readString();
        this.age = in.readString();
        this.sex = in.readString();
        this.order_time = in.readString();
        this.charge_flag = in.readString();
        // This reads back whatever tipMsg held when the object was written, including a default
        // that getTipMsg filled in beforehand.
        this.tipMsg = in.readString();
        this.charge_time = in.readString();
        this.perform_dept = in.readString();
        this.take_med_info = in.readString();
        this.isDrug = in.readString();
        this.doctor = in.readString();
        this.doctor_avatar = in.readString();
        this.doctor_jobtitle = in.readString();
        this.doctor_dept = in.readString();
        this.take_med_way = in.readString();
        this.fullAddress = in.readString();
    }

    public static final Creator<SettleInfo> CREATOR = new Creator<SettleInfo>() {
        @Override
        public SettleInfo createFromParcel(Parcel source) {
            return new SettleInfo(source);
        }

        @Override
        public SettleInfo[] newArray(int size) {
            return new SettleInfo[size];
        }
    };
}

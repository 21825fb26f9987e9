/*
 * Prescription summary with clinic date, department, doctor, status, amounts and pickup window,
 * holding its medicines as ChronicDrugInfo lists. Parceling carries both lists along, each element
 * going through ChronicDrugInfo.CREATOR, so a whole prescription and its drugs can be handed to
 * another screen as one Parcelable.
 */
package com.dj.health.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 处方信息
 */

public class ChronicPrescInfo implements Parcelable {
    public String id;
    public String title;//标题
    public String clinic_date;//开方日期
    public String dept_name;//科室
    public String doctor_name;//医生
    public String status;//状态
    public String status_name;//状态名
    public String amount;//处方总额
    public String pay_amount;//实付
    public String presc_no;//处方号
    public String drug_win;//取药窗口
    public String remark;//备注

    /**
     * Two separate medicine lists, each parceled on its own; neither is derived from the other
     * here.
     */
    public List<ChronicDrugInfo> drugs;
    public List<ChronicDrugInfo> drug_list;

    /**
     * Starts false and is parceled with the rest, so the selection survives the transfer.
     */
    public boolean isSelected = false;//是否选中
    public ChronicPrescInfo() {

    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.clinic_date);
        dest.writeString(this.dept_name);
        dest.writeString(this.doctor_name);
        dest.writeString(this.status);
        dest.writeString(this.status_name);
        dest.writeString(this.amount);
        dest.writeString(this.pay_amount);
        dest.writeString(this.presc_no);
        dest.writeString(this.drug_win);
        dest.writeString(this.remark);
        // writeTypedList records a null list as a null marker, so createTypedArrayList gives back
        // null rather than an empty list; either can appear after unparceling.
        dest.writeTypedList(this.drugs);
        dest.writeTypedList(this.drug_list);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    protected ChronicPrescInfo(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.clinic_date = in.readString();
        this.dept_name = in.readString();
        this.doctor_name = in.readString();
        this.status = in.readString();
        this.status_name = in.readString();
        this.amount = in.readString();
        this.pay_amount = in.readString();
        this.presc_no = in.readString();
        this.drug_win = in.readString();
        this.remark = in.readString();
        // drugs must be read before drug_list to match the write order. Both lists hold the same
        // element type, so swapping the reads would not fail but would silently exchange the
        // lists.
        this.drugs = in.createTypedArrayList(ChronicDrugInfo.CREATOR);
        this.drug_list = in.createTypedArrayList(ChronicDrugInfo.CREATOR);
        this.isSelected = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ChronicPrescInfo> CREATOR = new Parcelable.Creator<ChronicPrescInfo>() {
        @Override
        public ChronicPrescInfo createFromParcel(Parcel source) {
            return new ChronicPrescInfo(source);
        }

        @Override
        public ChronicPrescInfo[] newArray(int size) {
            return new ChronicPrescInfo[size];
        }
    };
}

/*
 * Holds the result of settling a chronic-disease prescription payment and carries it between
 * Android components as a Parcelable. Scalar fields are flattened as strings and the drug list as
 * a typed list. The Parcel constructor reads them back in exactly the write order.
 */
package com.dj.health.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PayChronicPrescRespInfo implements Parcelable {

    /**
     * presc_no : PRESC202008360000002
     * operator : 自动结算:超时14天
     * payment : 0.05
     * realpay : 0.05
     * mi_amount : 0
     * series_no : [60W96M,60W96S]
     * time : 2020-03-26T12:53:00
     * remarks : [提交]
     */

    public String presc_no;//处方编号
    public String doctor;//开方医生
    public String operator;//执行操作人
    public String payment;//自付金额
    public String realpay;//总金额
    public String mi_amount;//报销金额
    public List<ChronicDrugInfo> drugs;//药品列表
    public String series_no;//流水号【调用了慢病处方结算接口为他，这个参数=physician_name:yyyyMMddHHmmss 医生+结算时间】
    public String time;//结算时间
    public String remarks;//状态描述

    public PayChronicPrescRespInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order differs from the declaration order because drugs goes last, so the
        // Parcel constructor must also read it last; reordering one side alone shifts every later
        // field.
        dest.writeString(this.presc_no);
        dest.writeString(this.doctor);
        dest.writeString(this.operator);
        dest.writeString(this.payment);
        dest.writeString(this.realpay);
        dest.writeString(this.mi_amount);
        dest.writeString(this.series_no);
        dest.writeString(this.time);
        dest.writeString(this.remarks);
        dest.writeTypedList(this.drugs);
    }

    protected PayChronicPrescRespInfo(Parcel in) {
        this.presc_no = in.readString();
        this.doctor = in.readString();
        this.operator = in.readString();
        this.payment = in.readString();
        this.realpay = in.readString();
        this.mi_amount = in.readString();
        this.series_no = in.readString();
        this.time = in.readString();
        this.remarks = in.readString();
        // Each element is rebuilt with ChronicDrugInfo.CREATOR; a null list written by
        // writeTypedList comes back as null rather than as an empty list.
        this.drugs = in.createTypedArrayList(ChronicDrugInfo.CREATOR);
    }

    /**
     * Android uses this when unparceling, and createFromParcel delegates to the protected
     * constructor above.
     */
    public static final Creator<PayChronicPrescRespInfo> CREATOR = new Creator<PayChronicPrescRespInfo>() {
        @Override
        public PayChronicPrescRespInfo createFromParcel(Parcel source) {
            return new PayChronicPrescRespInfo(source);
        }

        @Override
        public PayChronicPrescRespInfo[] newArray(int size) {
            return new PayChronicPrescRespInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}

/*
 * Medicine line on a prescription, holding code, name, specification, price and dosing fields,
 * plus a local isSelected flag. As a Parcelable it can go into an Intent or Bundle, and
 * ChronicPrescInfo parcels lists of it through CREATOR. Prices and amounts are kept as strings.
 */
package com.dj.health.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 药品信息
 */

public class ChronicDrugInfo implements Parcelable {
    public String code;//药品编码
    public String name;//药品名
    public String spec;//药品规格
    public String factory;//药品厂家
    public int quantity;//数量
    public int max_qty;//最大数量
    public String pack_unit;//包装单位
    public String price;//药品单价
    public String amount;//金额
    public String url;
    public String route;//服用方式
    public String dosage;//剂量
    public String dosage_unit;//剂量单位
    public String frequency;//服用次数
    public String presc_no;//处方号

    /**
     * Starts false. It is parceled too, so a copy passed to another screen keeps its selection.
     */
    public boolean isSelected = false;//是否已选
    public ChronicDrugInfo() {

    }

    /**
     * Writes the fifteen string and int fields, then isSelected as a byte, in the order the Parcel
     * constructor reads them back. Changing only one side misaligns every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeString(this.spec);
        dest.writeString(this.factory);
        dest.writeInt(this.quantity);
        dest.writeInt(this.max_qty);
        dest.writeString(this.pack_unit);
        dest.writeString(this.price);
        dest.writeString(this.amount);
        dest.writeString(this.url);
        dest.writeString(this.route);
        dest.writeString(this.dosage);
        dest.writeString(this.dosage_unit);
        dest.writeString(this.frequency);
        dest.writeString(this.presc_no);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    protected ChronicDrugInfo(Parcel in) {
        this.code = in.readString();
        this.name = in.readString();
        this.spec = in.readString();
        this.factory = in.readString();
        this.quantity = in.readInt();
        this.max_qty = in.readInt();
        this.pack_unit = in.readString();
        this.price = in.readString();
        this.amount = in.readString();
        this.url = in.readString();
        this.route = in.readString();
        this.dosage = in.readString();
        this.dosage_unit = in.readString();
        this.frequency = in.readString();
        this.presc_no = in.readString();
        this.isSelected = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Typed-list readers, such as createTypedArrayList in ChronicPrescInfo, use this to rebuild
     * each element.
     */
    public static final Parcelable.Creator<ChronicDrugInfo> CREATOR = new Parcelable.Creator<ChronicDrugInfo>() {
        @Override
        public ChronicDrugInfo createFromParcel(Parcel source) {
            return new ChronicDrugInfo(source);
        }

        @Override
        public ChronicDrugInfo[] newArray(int size) {
            return new ChronicDrugInfo[size];
        }
    };
}

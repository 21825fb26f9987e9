/*
 * Drug or project line used on bills: dosage, quantity, frequency, route, days and price, plus
 * per-bill text such as target, diagnosis and history. Equality goes by code: two beans with the
 * same non-null code are equal, a bean without a code equals only itself, and hashCode follows the
 * same rule. As a Parcelable it writes all nineteen fields, including the nested runway, in one
 * fixed order that the Parcel constructor reads back.
 */
package com.dj.drawbill.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 药品或项目
 * 同一编码即同一药品；没有编码的只等于自己。
 */
public class DrugBean implements Parcelable {
    /**
     * This is the identity key for equals and hashCode; it has no setter, so it is filled from a
     * Parcel or by deserialisation.
     */
    private String code;//编码
    private String name;//名称
    private float dosage;//剂量
    private String dosageUnit;//剂量单位
    private int quantity;//数量
    private String frequency;//频次
    private String route;//用法
    private int usedDays;//天数
    /**
     * Has no setter; like code and name, it arrives from a Parcel or from parsed data.
     */
    private float price;//单价
    public boolean isSelect;//是否选中
    public String orderType;//开单类型
    public String target;//检查目的
    public String specialExplain;//特殊说明
    public String diagnoseResult;//诊断
    public String operationResult;//手术结果
    public String illnessHistory;//病史
    public String pathologyResult;//病理结果
    /**
     * Written with writeParcelable, so it may be null, and restored with BaseKeyVauleInfo's class
     * loader.
     */
    public BaseKeyVauleInfo runway;//跑片方式
    public String remark;//备注（中药脚注，如先煎、后下）

    public DrugBean() {
    }

    public String getName() {
        return name;
    }

    public float getDosage() {
        return dosage;
    }

    public void setDosage(float dosage) {
        this.dosage = dosage;
    }

    public String getDosageUnit() {
        return dosageUnit;
    }

    public void setDosageUnit(String dosageUnit) {
        this.dosageUnit = dosageUnit;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public int getUsedDays() {
        return usedDays;
    }

    public void setUsedDays(int usedDays) {
        this.usedDays = usedDays;
    }

    public float getPrice() {
        return price;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    @Override
    public boolean equals(Object obj) {
        // The same-instance check comes first, so a bean without a code still equals itself.
        if (this == obj) {
            return true;
        }
        if (obj instanceof DrugBean) {
            // A null code on this side never matches, even another null code, so two new beans are
            // unequal; two beans with the same code are equal whatever their quantity or price.
            return code != null && code.equals(((DrugBean) obj).code);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Falls back to the identity hash for beans without a code, matching equals, which treats
        // each of them as distinct.
        return code != null ? code.hashCode() : System.identityHashCode(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeFloat(this.dosage);
        dest.writeString(this.dosageUnit);
        dest.writeInt(this.quantity);
        dest.writeString(this.frequency);
        dest.writeString(this.route);
        dest.writeInt(this.usedDays);
        dest.writeFloat(this.price);
        // The boolean travels as one byte, 1 or 0; the reader treats any non-zero byte as true.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeString(this.orderType);
        dest.writeString(this.target);
        dest.writeString(this.specialExplain);
        dest.writeString(this.diagnoseResult);
        dest.writeString(this.operationResult);
        dest.writeString(this.illnessHistory);
        dest.writeString(this.pathologyResult);
        dest.writeParcelable(this.runway, flags);
        dest.writeString(this.remark);
    }

    /**
     * The order here must match writeToParcel exactly; a mismatch shifts every later read.
     */
    protected DrugBean(Parcel in) {
        this.code = in.readString();
        this.name = in.readString();
        this.dosage = in.readFloat();
        this.dosageUnit = in.readString();
        this.quantity = in.readInt();
        this.frequency = in.readString();
        this.route = in.readString();
        this.usedDays = in.readInt();
        this.price = in.readFloat();
        this.isSelect = in.readByte() != 0;
        this.orderType = in.readString();
        this.target = in.readString();
        this.specialExplain = in.readString();
        this.diagnoseResult = in.readString();
        this.operationResult = in.readString();
        this.illnessHistory = in.readString();
        this.pathologyResult = in.readString();
        // BaseKeyVauleInfo's class loader lets the Parcel find that class's CREATOR.
        this.runway = in.readParcelable(BaseKeyVauleInfo.class.getClassLoader());
        this.remark = in.readString();
    }

    /**
     * Android uses this to rebuild beans and arrays from Parcels, such as Intent extras.
     */
    public static final Parcelable.Creator<DrugBean> CREATOR = new Parcelable.Creator<DrugBean>() {
        @Override
        public DrugBean createFromParcel(Parcel source) {
            return new DrugBean(source);
        }

        @Override
        public DrugBean[] newArray(int size) {
            return new DrugBean[size];
        }
    };
}

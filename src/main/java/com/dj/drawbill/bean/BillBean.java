/*
 * Holds one bill: its prescription number, order type and names, total fee, doctor, creation time,
 * drug orders and an order-type info object. It is Parcelable, so it can be placed in an Intent or
 * Bundle. writeToParcel and the Parcel constructor form a pair that must write and read the same
 * fields in the same order. CREATOR uses that constructor to rebuild instances from a Parcel.
 */
package com.dj.drawbill.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BillBean implements Parcelable {
    private String prescNo;
    private String orderType;
    private String orderTypeName;
    private String orderUIName;
    private String orderDataCode;
    private float totalFee;
    private String doctorId;
    private String doctorName;
    private String creationTime;
    /**
     * BillAdapter displays only element 0 of this list and shows an empty drug line when the list
     * is empty.
     */
    private List<DrugBean> orders;

    public String getOrderUIName() {
        return orderUIName;
    }

    public void setOrderUIName(String orderUIName) {
        this.orderUIName = orderUIName;
    }

    public String getOrderDataCode() {
        return orderDataCode;
    }

    public void setOrderDataCode(String orderDataCode) {
        this.orderDataCode = orderDataCode;
    }


    public String getPrescNo() {
        return prescNo;
    }

    public void setPrescNo(String prescNo) {
        this.prescNo = prescNo;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderTypeName() {
        return orderTypeName;
    }

    public void setOrderTypeName(String orderTypeName) {
        this.orderTypeName = orderTypeName;
    }

    public float getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(float totalFee) {
        this.totalFee = totalFee;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    public List<DrugBean> getOrders() {
        return orders;
    }

    public void setOrders(List<DrugBean> orders) {
        this.orders = orders;
    }

    /**
     * This public field is not covered by the getters and setters above, but it is still parceled
     * as the last value.
     */
    public OrderTypeInfo orderTypeInfo;

    @Override
    public int describeContents() {
        // Returning 0 declares that the parceled data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel values carry no field names, so this sequence must match the reads in the Parcel
        // constructor exactly. Add any new field at the same position in both, or every later
        // value will be read into the wrong field.
        dest.writeString(this.prescNo);
        dest.writeString(this.orderType);
        dest.writeString(this.orderTypeName);
        dest.writeString(this.orderUIName);
        dest.writeString(this.orderDataCode);

        dest.writeFloat(this.totalFee);
        dest.writeString(this.doctorId);
        dest.writeString(this.doctorName);
        dest.writeString(this.creationTime);
        // The list is written element by element through DrugBean's own parceling, and the
        // constructor reads it back with DrugBean.CREATOR.
        dest.writeTypedList(this.orders);

        dest.writeParcelable(this.orderTypeInfo, flags);
    }

    public BillBean() {
    }

    /**
     * Among the code shown, only CREATOR calls this constructor; it reads the fields in the order
     * writeToParcel wrote them.
     */
    protected BillBean(Parcel in) {
        this.prescNo = in.readString();
        this.orderType = in.readString();
        this.orderTypeName = in.readString();
        this.orderUIName = in.readString();
        this.orderDataCode = in.readString();

        this.totalFee = in.readFloat();
        this.doctorId = in.readString();
        this.doctorName = in.readString();
        this.creationTime = in.readString();
        this.orders = in.createTypedArrayList(DrugBean.CREATOR);
        // OrderTypeInfo's class loader is passed so the parcel can resolve that class when it
        // rebuilds the object.
        this.orderTypeInfo = in.readParcelable(OrderTypeInfo.class.getClassLoader());

    }

    /**
     * The Android Parcelable contract requires this static CREATOR field, which the framework
     * looks up by name when unparceling a BillBean or an array of them.
     */
    public static final Creator<BillBean> CREATOR = new Creator<BillBean>() {
        @Override
        public BillBean createFromParcel(Parcel source) {
            return new BillBean(source);
        }

        @Override
        public BillBean[] newArray(int size) {
            return new BillBean[size];
        }
    };
}

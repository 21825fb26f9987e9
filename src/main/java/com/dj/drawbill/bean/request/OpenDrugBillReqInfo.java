/*
 * Carries one drug bill request: order type, reservation, counts, frequency, route, decoction and
 * duration settings, a remark, and a list of DrugBean orders. These are public fields, each with a
 * getter and setter. To cross process or component boundaries through Android's Parcel,
 * writeToParcel emits the fields in one fixed order. The protected Parcel constructor reads them
 * back in that same order, and CREATOR hands that constructor to the unparceling machinery. The
 * orders list is written as a typed list and rebuilt through DrugBean.CREATOR, so only the write
 * and read order matter, not the declaration order.
 */
package com.dj.drawbill.bean.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.dj.drawbill.bean.DrugBean;

import java.util.List;

public class OpenDrugBillReqInfo implements Parcelable {
    public String orderType;
    public int reservationId;
    public int total; // 贴数
    public String frequency;
    public String route;
    public String frequencyPerDay;
    public int volume; // 煎法
    public int duration;//持续天数
    public int durationUnit;//持续单位
    public String remark;
    /**
     * May be null: writeTypedList then writes a -1 length and createTypedArrayList returns null,
     * so null survives a parcel round trip, while an empty list comes back empty.
     */
    public List<DrugBean> orders;

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public int getReservationId() {
        return reservationId;
    }

    public void setReservationId(int reservationId) {
        this.reservationId = reservationId;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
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

    public String getFrequencyPerDay() {
        return frequencyPerDay;
    }

    public void setFrequencyPerDay(String frequencyPerDay) {
        this.frequencyPerDay = frequencyPerDay;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDurationUnit() {
        return durationUnit;
    }

    public void setDurationUnit(int durationUnit) {
        this.durationUnit = durationUnit;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<DrugBean> getOrders() {
        return orders;
    }

    public void setOrders(List<DrugBean> orders) {
        this.orders = orders;
    }

    /**
     * Leaves every int at 0 and every reference null, so callers fill the request through the
     * setters or the public fields.
     */
    public OpenDrugBillReqInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes reservationId first and orders third, not in declaration order; Parcel stores no
        // field names, so the constructor below must read in exactly this sequence or every later
        // value shifts into the wrong field.
        dest.writeInt(this.reservationId);
        dest.writeString(this.orderType);
        dest.writeTypedList(this.orders);
        dest.writeInt(this.total);
        dest.writeString(this.frequency);
        dest.writeString(this.route);
        dest.writeString(this.frequencyPerDay);
        dest.writeInt(this.volume);
        dest.writeInt(this.duration);
        dest.writeInt(this.durationUnit);
        dest.writeString(this.remark);
    }

    protected OpenDrugBillReqInfo(Parcel in) {
        this.reservationId = in.readInt();
        this.orderType = in.readString();
        this.orders = in.createTypedArrayList(DrugBean.CREATOR);
        this.total = in.readInt();
        this.frequency = in.readString();
        this.route = in.readString();
        this.frequencyPerDay = in.readString();
        this.volume = in.readInt();
        this.duration = in.readInt();
        this.durationUnit = in.readInt();
        this.remark = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR when unparceling;
     * OpenOrdersByOrdertypeReqInfo also passes it to rebuild its list of requests.
     */
    public static final Creator<OpenDrugBillReqInfo> CREATOR = new Creator<OpenDrugBillReqInfo>() {
        @Override
        public OpenDrugBillReqInfo createFromParcel(Parcel source) {
            return new OpenDrugBillReqInfo(source);
        }

        @Override
        public OpenDrugBillReqInfo[] newArray(int size) {
            return new OpenDrugBillReqInfo[size];
        }
    };
}

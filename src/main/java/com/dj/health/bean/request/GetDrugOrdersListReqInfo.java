/*
 * Describes a query for drug orders by date range, medicine pickup way, patient and charge
 * details, all held as strings. It serializes them through a Parcel, and the write and read
 * methods share one order.
 */
package com.dj.health.bean.request;

import android.os.Parcel;
import android.os.Parcelable;

public class GetDrugOrdersListReqInfo implements Parcelable {


    /**
     * end_date : 2019-8-20
     * start_date : 2019-06-19
     * take_med_way : 0
     * patient_id : 1
     * charge_flow :
     * charge_time :
     */

    public String end_date;
    public String start_date;
    /**
     * take_med_way is a String, not a number, so a value such as 0 is sent and parceled as the
     * text "0".
     */
    public String take_med_way;


    public String patient_id;
    public String charge_flow;
    public String charge_time;


    public GetDrugOrdersListReqInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The six strings are written as end_date, start_date, take_med_way, patient_id,
        // charge_flow, charge_time. The constructor reads them back in exactly this order, so
        // end_date comes before start_date in both places.
        dest.writeString(this.end_date);
        dest.writeString(this.start_date);
        dest.writeString(this.take_med_way);
        dest.writeString(this.patient_id);
        dest.writeString(this.charge_flow);
        dest.writeString(this.charge_time);
    }

    protected GetDrugOrdersListReqInfo(Parcel in) {
        // Each readString returns the next string in the parcel whatever its name, so swapping two
        // lines here would silently exchange those fields.
        this.end_date = in.readString();
        this.start_date = in.readString();
        this.take_med_way = in.readString();
        this.patient_id = in.readString();
        this.charge_flow = in.readString();
        this.charge_time = in.readString();
    }

    public static final Creator<GetDrugOrdersListReqInfo> CREATOR = new Creator<GetDrugOrdersListReqInfo>() {
        public GetDrugOrdersListReqInfo createFromParcel(Parcel source) {
            return new GetDrugOrdersListReqInfo(source);
        }

        public GetDrugOrdersListReqInfo[] newArray(int size) {
            return new GetDrugOrdersListReqInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}

/*
 * Holds the parameters of a time query (shift, id, clinic date, doctor, im_type, action and order
 * type) and moves them through a Parcel. writeToParcel and the Parcel constructor handle the seven
 * fields in the same order, with ints and strings interleaved, so adding a field means inserting
 * it at the same position in both.
 */
package com.dj.drawbill.bean.request;

import android.os.Parcel;
import android.os.Parcelable;

public class QueryTimeReqInfo implements Parcelable{

    public int ShiftId;
    public String id;
    public String clinic_date;
    public String doctor_id;
    public String im_type;
    /**
     * The default of 1 applies only to objects built with the no-arg constructor; the Parcel
     * constructor overwrites it with whatever value was written, even if a caller changed it.
     */
    public int action = 1;//查询时间action参数传1
    public String orderType;

    public QueryTimeReqInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ShiftId);
        dest.writeString(this.id);
        dest.writeString(this.clinic_date);
        dest.writeString(this.doctor_id);
        dest.writeString(this.im_type);
        dest.writeInt(this.action);
        dest.writeString(this.orderType);
    }

    protected QueryTimeReqInfo(Parcel in) {
        this.ShiftId = in.readInt();
        this.id = in.readString();
        this.clinic_date = in.readString();
        this.doctor_id = in.readString();
        this.im_type = in.readString();
        this.action = in.readInt();
        this.orderType = in.readString();
    }

    public static final Creator<QueryTimeReqInfo> CREATOR = new Creator<QueryTimeReqInfo>() {
        @Override
        public QueryTimeReqInfo createFromParcel(Parcel source) {
            return new QueryTimeReqInfo(source);
        }

        @Override
        public QueryTimeReqInfo[] newArray(int size) {
            return new QueryTimeReqInfo[size];
        }
    };
}

/*
 * A paged request for time slots. It adds a shift id, a record id, a clinic date, a doctor id, a
 * consultation type and an action code to BasePageReqInfo. It writes the parent's fields first and
 * then its own in a fixed order that the Parcel constructor mirrors.
 */
package com.dj.health.bean.request;

import android.os.Parcel;
import android.os.Parcelable;

public class QueryTimeReqInfo extends BasePageReqInfo {

    public int ShiftId;
    public String id;
    public String clinic_date;
    public String doctor_id;
    public String im_type;//图文 photoConsult  视频 videoConsult
    /**
     * action starts at 1 for new objects, and the Parcel constructor overwrites it with the stored
     * int.
     */
    public int action = 1;

    public QueryTimeReqInfo() {
    }

    protected QueryTimeReqInfo(Parcel in) {
        // super(in) must consume the parent's fields before ShiftId is read, matching the call to
        // super.writeToParcel that comes first below.
        super(in);
        this.ShiftId = in.readInt();
        this.id = in.readString();
        this.clinic_date = in.readString();
        this.doctor_id = in.readString();
        this.im_type = in.readString();
        this.action = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.ShiftId);
        dest.writeString(this.id);
        dest.writeString(this.clinic_date);
        dest.writeString(this.doctor_id);
        dest.writeString(this.im_type);
        dest.writeInt(this.action);
    }

    public static final Parcelable.Creator<QueryTimeReqInfo> CREATOR = new Parcelable.Creator<QueryTimeReqInfo>() {
        @Override
        public QueryTimeReqInfo createFromParcel(Parcel source) {
            return new QueryTimeReqInfo(source);
        }

        @Override
        public QueryTimeReqInfo[] newArray(int size) {
            return new QueryTimeReqInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}

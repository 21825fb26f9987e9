/*
 * A filter and paging request for a doctor list. It extends BasePageReqInfo with boolean switches,
 * department, title and time filters, sort options, and consultation filters. Parceling writes the
 * parent's state first, then the three flags as bytes, then the strings and profile in one fixed
 * sequence that the Parcel constructor repeats exactly.
 */
package com.dj.health.bean.request;

import android.os.Parcel;
import android.os.Parcelable;

public class GetDoctorListReqInfo extends BasePageReqInfo {

    public boolean home_page;
    public boolean show_doctor;
    public boolean show_diseases;
    public String doctor_id;
    public String dept_id;
    public String dept_code;

    public String job_title_id;
    public String start_time;
    public String end_time;

    public int profile;



    public String order;


    public String sort;


    /**
     * consult_type and disease_keyword default to empty strings, not null, so a newly built
     * request carries them as "" until a caller sets them.
     */
    public String consult_type = "";
    public String disease_keyword = "";


    public String im_type ;
    /**
     * online defaults to "1". A caller must overwrite it to send any other value.
     */
    public String online = "1";


    public String doctor_code;


    public GetDoctorListReqInfo() {
    }

    protected GetDoctorListReqInfo(Parcel in) {
        super(in);
        // Each flag travels as a byte, and any non-zero byte reads back as true. For example, true
        // is written as 1 and read as 1 != 0, which is true.
        this.home_page = in.readByte() != 0;
        this.show_doctor = in.readByte() != 0;
        this.show_diseases = in.readByte() != 0;
        this.doctor_id = in.readString();
        this.dept_id = in.readString();
        this.dept_code = in.readString();
        this.job_title_id = in.readString();
        this.start_time = in.readString();
        this.end_time = in.readString();
        // profile is the only int among the strings. It sits between end_time and order in both
        // methods and must stay there.
        this.profile = in.readInt();
        this.order = in.readString();
        this.sort = in.readString();
        this.consult_type = in.readString();
        this.disease_keyword = in.readString();
        this.im_type = in.readString();
        // A parcel round trip replaces the defaults of consult_type, disease_keyword and online
        // with whatever was written, including null.
        this.online= in.readString();
        this.doctor_code = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte(this.home_page ? (byte) 1 : (byte) 0);
        dest.writeByte(this.show_doctor ? (byte) 1 : (byte) 0);
        dest.writeByte(this.show_diseases ? (byte) 1 : (byte) 0);
        dest.writeString(this.doctor_id);
        dest.writeString(this.dept_id);
        dest.writeString(this.dept_code);
        dest.writeString(this.job_title_id);
        dest.writeString(this.start_time);
        dest.writeString(this.end_time);
        dest.writeInt(this.profile);
        dest.writeString(this.order);
        dest.writeString(this.sort);
        dest.writeString(this.consult_type);
        dest.writeString(this.disease_keyword);
        dest.writeString(this.im_type);
        dest.writeString(this.online);
        dest.writeString(this.doctor_code);
    }

    public static final Parcelable.Creator<GetDoctorListReqInfo> CREATOR = new Parcelable.Creator<GetDoctorListReqInfo>() {
        @Override
        public GetDoctorListReqInfo createFromParcel(Parcel source) {
            return new GetDoctorListReqInfo(source);
        }

        @Override
        public GetDoctorListReqInfo[] newArray(int size) {
            return new GetDoctorListReqInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}

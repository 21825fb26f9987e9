/*
 * Report query with patient, report code, keyword, date range and page, passed between components
 * as a Parcelable. writeToParcel emits six strings and then the int page, and the Parcel
 * constructor reads them back in the same order.
 */
package com.dj.health.bean.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 报告查询
 */
public class ReportRequestInfo implements Parcelable {
    public String id;
    public String patient_id;
    public String report_code;
    public String keyword;
    public String start_date;
    public String end_date;
    public int page;

    public ReportRequestInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.patient_id);
        dest.writeString(this.report_code);
        dest.writeString(this.keyword);
        dest.writeString(this.start_date);
        dest.writeString(this.end_date);
        // page is written last, so a new field should either go after it on both sides or at the
        // same spot on both sides.
        dest.writeInt(this.page);
    }

    protected ReportRequestInfo(Parcel in) {
        // A parcel stores values by position, so the reads must mirror the write sequence exactly.
        // Reading page before the strings would misread the bytes.
        this.id = in.readString();
        this.patient_id = in.readString();
        this.report_code = in.readString();
        this.keyword = in.readString();
        this.start_date = in.readString();
        this.end_date = in.readString();
        this.page = in.readInt();
    }

    public static final Parcelable.Creator<ReportRequestInfo> CREATOR = new Parcelable.Creator<ReportRequestInfo>() {
        @Override
        public ReportRequestInfo createFromParcel(Parcel source) {
            return new ReportRequestInfo(source);
        }

        @Override
        public ReportRequestInfo[] newArray(int size) {
            return new ReportRequestInfo[size];
        }
    };
}

/*
 * Query parameters for prescription lists: patient id, date range, status and type, added on top
 * of the paging fields of BasePageReqInfo.
 */
package com.dj.health.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dj.health.bean.request.BasePageReqInfo;

public class ChronicReqInfo extends BasePageReqInfo implements Parcelable {
    public String pid;
    public String start_date;//查询起始日期
    public String end_date;//查询结束日期
    public String status;//状态
    public String type;//处方类型

    public ChronicReqInfo() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields are written first, so the constructor below must call super(in)
        // before reading its own. Any other order would shift the parent's values into these
        // strings.
        super.writeToParcel(dest, flags);
        dest.writeString(this.pid);
        dest.writeString(this.start_date);
        dest.writeString(this.end_date);
        dest.writeString(this.status);
        dest.writeString(this.type);
    }

    protected ChronicReqInfo(Parcel in) {
        super(in);
        this.pid = in.readString();
        this.start_date = in.readString();
        this.end_date = in.readString();
        this.status = in.readString();
        this.type = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Builds this subclass, so an unparceled object keeps both the paging fields and the query
     * fields.
     */
    public static final Parcelable.Creator<ChronicReqInfo> CREATOR = new Parcelable.Creator<ChronicReqInfo>() {
        @Override
        public ChronicReqInfo createFromParcel(Parcel source) {
            return new ChronicReqInfo(source);
        }

        @Override
        public ChronicReqInfo[] newArray(int size) {
            return new ChronicReqInfo[size];
        }
    };
}

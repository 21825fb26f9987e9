/*
 * Collects the query conditions for the zndz lookup: gender, a part id, a symptom id and the
 * chosen option ids joined by commas. It is Parcelable so the conditions can move between Android
 * components intact.
 */
package com.dj.health.bean.zndz;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 智能导诊查询条件
 */
public class GetZndzRequestInfo implements Parcelable {
    public String gender;
    public String part_id;//部位
    public String symptom_id;//症状
    public String content_ids;//选中的选项，逗号分隔

    public GetZndzRequestInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor, because Parcel
        // values are read back by position; a mismatch would put, say, the part id into gender.
        dest.writeString(this.gender);
        dest.writeString(this.part_id);
        dest.writeString(this.symptom_id);
        dest.writeString(this.content_ids);
    }

    protected GetZndzRequestInfo(Parcel in) {
        this.gender = in.readString();
        this.part_id = in.readString();
        this.symptom_id = in.readString();
        this.content_ids = in.readString();
    }

    public static final Parcelable.Creator<GetZndzRequestInfo> CREATOR = new Parcelable.Creator<GetZndzRequestInfo>() {
        @Override
        public GetZndzRequestInfo createFromParcel(Parcel source) {
            return new GetZndzRequestInfo(source);
        }

        @Override
        public GetZndzRequestInfo[] newArray(int size) {
            return new GetZndzRequestInfo[size];
        }
    };
}

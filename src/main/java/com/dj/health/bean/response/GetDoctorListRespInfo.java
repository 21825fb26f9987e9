/*
 * Carries one page of a doctor listing, with its paging counters and a department, through an
 * Android Parcel. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order, because a Parcel stores values without names. CREATOR is what the framework calls to
 * rebuild an instance or to allocate an array of them.
 */
package com.dj.health.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.dj.health.bean.DepartmentInfo;
import com.dj.health.bean.DoctorInfo;

import java.util.List;

public class GetDoctorListRespInfo implements Parcelable {
    public int totalRecords;
    public int totalPages;
    public int currentPage;
    public DepartmentInfo dept;
    public List<DoctorInfo> items;

    public GetDoctorListRespInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.totalRecords);
        dest.writeInt(this.totalPages);
        dest.writeInt(this.currentPage);
        // The list is written before dept here, which is not the order the fields are declared in.
        // The constructor reads in this same sequence, so reordering only one side would shift
        // every later read.
        dest.writeTypedList(this.items);
        dest.writeParcelable(this.dept, flags);
    }

    protected GetDoctorListRespInfo(Parcel in) {
        this.totalRecords = in.readInt();
        this.totalPages = in.readInt();
        this.currentPage = in.readInt();
        this.items = in.createTypedArrayList(DoctorInfo.CREATOR);
        this.dept = in.readParcelable(DepartmentInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<GetDoctorListRespInfo> CREATOR = new Parcelable.Creator<GetDoctorListRespInfo>() {
        @Override
        public GetDoctorListRespInfo createFromParcel(Parcel source) {
            return new GetDoctorListRespInfo(source);
        }

        @Override
        public GetDoctorListRespInfo[] newArray(int size) {
            return new GetDoctorListRespInfo[size];
        }
    };
}

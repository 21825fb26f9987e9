/*
 * Department node in a tree: childs holds sub-departments of the same type, doctors and diseases
 * are attached at each level, and nextPage is used for paging. Parceling recurses through childs
 * via this class's own CREATOR, so a whole subtree travels in one Parcel. Equality and hash use
 * only id.
 */
package com.dj.health.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 科室
 */

public class DepartmentInfo implements Parcelable {
    public int id;
    public String name;
    public int sortNo;
    public int totalDoctors;//总医生数
    public int onlineDoctors;//在线医生数
    public String iconUrl;
    public String desc;//简介
    public String remark;//备注
    public List<DepartmentInfo> childs;//子科室
    public List<DoctorInfo> doctors;
    public List<BaseKeyVauleInfo> diseases;//疾病
    public String nextPage;//分页

    public DepartmentInfo() {

    }

    /**
     * Departments with the same id are equal even if their name or children differ; a department
     * with id 12 equals any other DepartmentInfo with id 12. An argument that isn't a
     * DepartmentInfo falls back to reference identity.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj != null && obj instanceof DepartmentInfo){
            return ((DepartmentInfo)obj).id == id;
        }else {
            return super.equals(obj);
        }
    }

    /**
     * Returns id itself, so id 12 hashes to 12, which keeps it consistent with equals.
     */
    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.sortNo);
        dest.writeInt(this.totalDoctors);
        dest.writeInt(this.onlineDoctors);
        dest.writeString(this.iconUrl);
        dest.writeString(this.desc);
        dest.writeString(this.remark);
        // These typed lists must be read back in this order (childs, doctors, diseases), each with
        // its own element CREATOR.
        dest.writeTypedList(this.childs);
        dest.writeTypedList(this.doctors);
        dest.writeTypedList(this.diseases);
        dest.writeString(this.nextPage);
    }

    protected DepartmentInfo(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.sortNo = in.readInt();
        this.totalDoctors = in.readInt();
        this.onlineDoctors = in.readInt();
        this.iconUrl = in.readString();
        this.desc = in.readString();
        this.remark = in.readString();
        this.childs = in.createTypedArrayList(DepartmentInfo.CREATOR);
        this.doctors = in.createTypedArrayList(DoctorInfo.CREATOR);
        this.diseases = in.createTypedArrayList(BaseKeyVauleInfo.CREATOR);
        this.nextPage = in.readString();
    }

    public static final Parcelable.Creator<DepartmentInfo> CREATOR = new Parcelable.Creator<DepartmentInfo>() {
        @Override
        public DepartmentInfo createFromParcel(Parcel source) {
            return new DepartmentInfo(source);
        }

        @Override
        public DepartmentInfo[] newArray(int size) {
            return new DepartmentInfo[size];
        }
    };
}

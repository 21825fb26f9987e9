/*
 * Holds a doctor's listing record (department, rating, consultation count, avatar, disease list,
 * licence image URLs, fees and selected shift) and passes it between components as a Parcelable.
 * It shares many fields with DoctorEditInfo but has its own parcel layout, so the two are not
 * interchangeable on the wire. writeToParcel and the Parcel constructor must agree field by field
 * on order and type. Equality and hashing depend on id alone.
 */
package com.dj.health.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DoctorInfo implements Parcelable {
    public List<ShiftListInfo> shiftList;
    public int id;
    public String name;
    public String jobTitle;
    public String goodAt;// 擅长
    public String description;// 描述
    public int sortNo;
    public int deptId;
    public String deptName;
    public int parentDeptId;
    public String parentDeptName;
    public double score;// 评分
    public int scoreTimes;// 参与评分人数
    public int clinicNums;// 咨询人数

    public String avatarUrl;// 头像
    public List<BaseKeyVauleInfo> diseases;//通过数组返回疾病编码和疾病名称key：疾病编码，value:疾病名称
    public String eLicenseFrontUrl;
    public String eLicenseBackUrl;
    public String tag;//	象征该医生某个品质的词语 比如：推荐

    public double imageAndTextFee;// 图文问诊费
    public double videoFee;// 视频问诊费
    public ShiftListInfo selectedShiftInfo;
    public int totalConsult;// 累计服务人数
    public String collectionFlag;// 0 未关注 1已经关注

    public String sex;
    public String sexUrl;//性别图标
    public boolean isImageText;
    public boolean isVideo;

    /**
     * Only null becomes "". An empty string is returned as is.
     */
    public String getJobTitle() {
        return jobTitle == null ? "" : jobTitle;
    }

    public static final int TYPE_IMAGE_TEXT = 1;// 图文问诊
    public static final int TYPE_VIDEO = 2;// 视频问诊

    @Override
    public boolean equals(Object obj) {
        // Records are equal when their ids match. For null or any other type the call falls to
        // Object.equals, which returns false here.
        if (obj != null && obj instanceof DoctorInfo) {
            return ((DoctorInfo) obj).id == id;
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return id;
    }

    public DoctorInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The layout puts goodAt and description right after jobTitle, and clinicNums right after
     * scoreTimes. This order, not declaration order, is what the constructor must read back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.shiftList);
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.jobTitle);
        dest.writeString(this.goodAt);
        dest.writeString(this.description);
        dest.writeInt(this.sortNo);
        dest.writeInt(this.deptId);
        dest.writeString(this.deptName);
        dest.writeInt(this.parentDeptId);
        dest.writeString(this.parentDeptName);
        dest.writeDouble(this.score);
        dest.writeInt(this.scoreTimes);
        dest.writeInt(this.clinicNums);
        dest.writeString(this.avatarUrl);
        // A typed list writes its elements without class names. The reader must therefore supply
        // BaseKeyVauleInfo.CREATOR, as it does below.
        dest.writeTypedList(this.diseases);
        dest.writeString(this.eLicenseFrontUrl);
        dest.writeString(this.eLicenseBackUrl);
        dest.writeString(this.tag);
        dest.writeDouble(this.imageAndTextFee);
        dest.writeDouble(this.videoFee);
        // writeParcelable records the object's class, which is why the reader passes a class
        // loader. A null selectedShiftInfo round-trips as null.
        dest.writeParcelable(this.selectedShiftInfo, flags);
        dest.writeString(this.sex);
        dest.writeString(this.sexUrl);
        // Flags go out as single bytes, 1 for true and 0 for false.
        dest.writeByte(this.isImageText ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isVideo ? (byte) 1 : (byte) 0);
        dest.writeInt(this.totalConsult);
        dest.writeString(this.collectionFlag);
    }

    /**
     * Mirrors writeToParcel step by step. Swapping any two reads, for example an int and a string,
     * would shift every later field onto the wrong data.
     */
    protected DoctorInfo(Parcel in) {
        this.shiftList = in.createTypedArrayList(ShiftListInfo.CREATOR);
        this.id = in.readInt();
        this.name = in.readString();
        this.jobTitle = in.readString();
        this.goodAt = in.readString();
        this.description = in.readString();
        this.sortNo = in.readInt();
        this.deptId = in.readInt();
        this.deptName = in.readString();
        this.parentDeptId = in.readInt();
        this.parentDeptName = in.readString();
        this.score = in.readDouble();
        this.scoreTimes = in.readInt();
        this.clinicNums = in.readInt();
        this.avatarUrl = in.readString();
        this.diseases = in.createTypedArrayList(BaseKeyVauleInfo.CREATOR);
        this.eLicenseFrontUrl = in.readString();
        this.eLicenseBackUrl = in.readString();
        this.tag = in.readString();
        this.imageAndTextFee = in.readDouble();
        this.videoFee = in.readDouble();
        this.selectedShiftInfo = in.readParcelable(ShiftListInfo.class.getClassLoader());
        this.sex = in.readString();
        this.sexUrl = in.readString();
        this.isImageText = in.readByte() != 0;
        this.isVideo = in.readByte() != 0;
        this.totalConsult = in.readInt();
        this.collectionFlag = in.readString();
    }

    /**
     * The framework calls createFromParcel with a Parcel positioned at the start of this record's
     * data.
     */
    public static final Parcelable.Creator<DoctorInfo> CREATOR = new Parcelable.Creator<DoctorInfo>() {
        @Override
        public DoctorInfo createFromParcel(Parcel source) {
            return new DoctorInfo(source);
        }

        @Override
        public DoctorInfo[] newArray(int size) {
            return new DoctorInfo[size];
        }
    };
}

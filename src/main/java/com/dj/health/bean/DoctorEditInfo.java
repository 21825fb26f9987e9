/*
 * Holds one doctor's profile record (department, rating, disease list, certification documents,
 * review records for avatar, specialty and description, contact details, fees and shift choices)
 * and moves it between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must visit the same fields in the same order with matching types, because a Parcel
 * stores no field names and each read takes the next written value. The getters turn absent text
 * into values ready for display. Equality and hashing depend on id alone.
 */
package com.dj.health.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dj.health.utils.StringUtil;

import java.util.List;

public class DoctorEditInfo implements Parcelable {
    public List<ShiftListInfo> shiftList;
    public int id;
    public String name;
    public String jobTitle;
    public int sortNo;
    public int deptId;
    public String deptName;
    public int parentDeptId;
    public String parentDeptName;
    //评分
    public double score;// 评分
    public int scoreTimes;// 参与评分人数
    public List<BaseKeyVauleInfo> diseases;//通过数组返回疾病编码和疾病名称key：疾病编码，value:疾病名称
    //医生认证信息
    public IdcardInfo idCard;
    public QualificationInfo qualification;
    public LicenseInfo license;
    public ELicenseInfo eLicense;
    //审核RecordDto
    public CheckStatusInfo avatarDto;
    public CheckStatusInfo goodAtDto;
    public CheckStatusInfo descriptionDto;
    //其他信息
    public String avatarUrl;// 头像
    public String goodAt;// 擅长
    public String description;// 描述

    public String cardNumber;//编号

    public String phoneNumber;// 手机号码
    public String address;// 地址
    public String tag;//	象征该医生某个品质的词语 比如：推荐
    public String content;//	简介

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
     * Returns "" whenever StringUtil.isEmpty rejects name, so callers can bind the result to a
     * view without a null check.
     */
    public String getName() {
        return StringUtil.isEmpty(name) ? "" : name;
    }

    /**
     * Unlike getName, this falls back to a fixed address literal rather than "" when
     * StringUtil.isEmpty rejects the stored address.
     */
    public String getAddress() {
        return StringUtil.isEmpty(address) ? "示例省示例市示例路100号" : address;
    }

    /**
     * Only null is replaced here. An empty string passes through unchanged, unlike getName, which
     * goes through StringUtil.isEmpty.
     */
    public String getJobTitle() {
        return jobTitle == null ? "" : jobTitle;
    }

    public String getPhoneNumber() {
        return phoneNumber == null ? "" : phoneNumber;
    }

    /**
     * Maps the raw code: "1" gives 男, "2" gives 女, and anything else gives "", for example "3" or
     * null. The equals calls are made on the literals, so a null field never throws.
     */
    public String getSex() {
        String sex = "";
        if ("1".equals(this.sex)) {
            sex = "男";
        } else if ("2".equals(this.sex)) {
            sex = "女";
        } else {
            sex = "";
        }
        return sex;
    }

    public static final int TYPE_IMAGE_TEXT = 1;// 图文问诊
    public static final int TYPE_VIDEO = 2;// 视频问诊

    @Override
    public boolean equals(Object obj) {
        // Two instances with the same id are equal whatever their other fields hold. For null or
        // another type the call falls through to Object.equals, which is false because obj cannot
        // be this.
        if (obj != null && obj instanceof DoctorEditInfo) {
            return ((DoctorEditInfo) obj).id == id;
        }
        return super.equals(obj);
    }

    /**
     * Returning id keeps hashCode consistent with equals, so hash-based collections treat records
     * with equal ids as one entry.
     */
    @Override
    public int hashCode() {
        return id;
    }

    public DoctorEditInfo() {
    }

    /**
     * 0 declares that the flattened form holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.shiftList);
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.jobTitle);
        dest.writeInt(this.sortNo);
        dest.writeInt(this.deptId);
        dest.writeString(this.deptName);
        dest.writeInt(this.parentDeptId);
        dest.writeString(this.parentDeptName);
        dest.writeDouble(this.score);
        dest.writeInt(this.scoreTimes);
        dest.writeTypedList(this.diseases);
        dest.writeParcelable(this.idCard, flags);
        dest.writeParcelable(this.qualification, flags);
        dest.writeParcelable(this.license, flags);
        dest.writeParcelable(this.eLicense, flags);
        dest.writeParcelable(this.avatarDto, flags);
        dest.writeParcelable(this.goodAtDto, flags);
        dest.writeParcelable(this.descriptionDto, flags);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.goodAt);
        dest.writeString(this.description);
        dest.writeString(this.cardNumber);
        dest.writeString(this.phoneNumber);
        dest.writeString(this.address);
        dest.writeString(this.tag);
        dest.writeString(this.content);
        dest.writeDouble(this.imageAndTextFee);
        dest.writeDouble(this.videoFee);
        dest.writeParcelable(this.selectedShiftInfo, flags);
        dest.writeString(this.sex);
        dest.writeString(this.sexUrl);
        // Each boolean travels as one byte, 1 or 0, and is read back as true for any nonzero byte.
        dest.writeByte(this.isImageText ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isVideo ? (byte) 1 : (byte) 0);
        dest.writeInt(this.totalConsult);
        dest.writeString(this.collectionFlag);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. A new field must be written and
     * read at the same position in both methods, or every later value is misread.
     */
    protected DoctorEditInfo(Parcel in) {
        this.shiftList = in.createTypedArrayList(ShiftListInfo.CREATOR);
        this.id = in.readInt();
        this.name = in.readString();
        this.jobTitle = in.readString();
        this.sortNo = in.readInt();
        this.deptId = in.readInt();
        this.deptName = in.readString();
        this.parentDeptId = in.readInt();
        this.parentDeptName = in.readString();
        this.score = in.readDouble();
        this.scoreTimes = in.readInt();
        this.diseases = in.createTypedArrayList(BaseKeyVauleInfo.CREATOR);
        // Each nested object is read with its own class's loader so the framework can resolve that
        // class and its CREATOR. An object written as null reads back as null.
        this.idCard = in.readParcelable(IdcardInfo.class.getClassLoader());
        this.qualification = in.readParcelable(QualificationInfo.class.getClassLoader());
        this.license = in.readParcelable(LicenseInfo.class.getClassLoader());
        this.eLicense = in.readParcelable(ELicenseInfo.class.getClassLoader());
        this.avatarDto = in.readParcelable(CheckStatusInfo.class.getClassLoader());
        this.goodAtDto = in.readParcelable(CheckStatusInfo.class.getClassLoader());
        this.descriptionDto = in.readParcelable(CheckStatusInfo.class.getClassLoader());
        this.avatarUrl = in.readString();
        this.goodAt = in.readString();
        this.description = in.readString();
        this.cardNumber = in.readString();
        this.phoneNumber = in.readString();
        this.address = in.readString();
        this.tag = in.readString();
        this.content = in.readString();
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
     * The Android framework looks up this static CREATOR to rebuild instances. newArray only
     * allocates a typed array of null slots.
     */
    public static final Parcelable.Creator<DoctorEditInfo> CREATOR = new Parcelable.Creator<DoctorEditInfo>() {
        @Override
        public DoctorEditInfo createFromParcel(Parcel source) {
            return new DoctorEditInfo(source);
        }

        @Override
        public DoctorEditInfo[] newArray(int size) {
            return new DoctorEditInfo[size];
        }
    };
}

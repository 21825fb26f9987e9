/*
 * Holds a patient or visit record: reservation and queue data, identity and contact details, a
 * visit description, medical-history lists and a default flag. It parcels all twenty-seven fields
 * in one fixed order, with booleans as bytes and five BaseKeyVauleInfo lists. Some getters give
 * display fallbacks, and two of them write the fallback back into the field, which changes what a
 * later writeToParcel sends.
 */
package com.dj.health.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dj.health.utils.StringUtil;

import java.util.List;

public class PatientInfo implements Parcelable {
    public int reservationId;
    //患者姓名
    public String name;
    public String avatar;
    //性别
    public String sex;
    public String sexUrl;
    //诊疗卡号
    public String cardNo;
    //身份证号
    public String idNo;
    //联系方式
    public String phoneNumber;
    //预约就诊日期
    public String reservationDate;
    //就诊时间
    public String reservationTime;
    //状态码
    public int statusFlag;
    //队列号
    public String queueNo;
    //序序号
    public String sortNo;
    //呼叫时间
    public String callTime;
    //就诊人年龄
    public String age;
    //证件类型
    public BaseKeyVauleInfo idType;
    //就诊描述
    public String description;
    //个人史
    public String personalHistory;

    /**
     * Structured personal history, kept apart from the personalHistory string. It is parceled with
     * its class name, so a null value reads back as null.
     */
    public PersonalHistoryInfo mrDetail; //个人史

    public boolean isCertified; //就诊人授权状态

    /**
     * These five history lists share one element type and are parceled one after another. Swapping
     * any two in only writeToParcel or only the constructor would silently swap their contents.
     */
    public List<BaseKeyVauleInfo> allergyHist;
    public List<BaseKeyVauleInfo> personalHist;
    public List<BaseKeyVauleInfo> geneticHist;
    public List<BaseKeyVauleInfo> obstericalHist;
    public List<BaseKeyVauleInfo> pastHist;


    /**
     * Returns "" for a null idNo without changing the field, so a null is still parceled as null.
     */
    public String getIdNo() {
        if (idNo == null)
            return "";
        return idNo;
    }

    /**
     * Unlike getIdNo, this stores "暂无" into description when it is null. After one call,
     * writeToParcel sends "暂无" instead of null.
     */
    public String getDescription() {
        if (description == null)
            description = "暂无";
        return description;
    }

    /**
     * Same store-on-read fallback, applied to personalHistory.
     */
    public String getPersonalHistory() {
        if (personalHistory == null)
            personalHistory = "暂无";
        return personalHistory;
    }

    /**
     * id and isDefault are declared after the getters but are written and read last, after the
     * history lists.
     */
    public int id;   //就诊人id
    public boolean isDefault;  //是否是默认使用就诊人

    public PatientInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.reservationId);
        dest.writeString(this.name);
        dest.writeString(this.avatar);
        dest.writeString(this.sex);
        dest.writeString(this.sexUrl);
        dest.writeString(this.cardNo);
        dest.writeString(this.idNo);
        dest.writeString(this.phoneNumber);
        dest.writeString(this.reservationDate);
        dest.writeString(this.reservationTime);
        dest.writeInt(this.statusFlag);
        dest.writeString(this.queueNo);
        dest.writeString(this.sortNo);
        dest.writeString(this.callTime);
        dest.writeString(this.age);
        dest.writeParcelable(this.idType, flags);
        dest.writeString(this.description);
        dest.writeString(this.personalHistory);
        dest.writeParcelable(this.mrDetail, flags);
        // Booleans are written as byte 1 or 0 and read back as true for any nonzero byte.
        dest.writeByte(this.isCertified ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.allergyHist);
        dest.writeTypedList(this.personalHist);
        dest.writeTypedList(this.geneticHist);
        dest.writeTypedList(this.obstericalHist);
        dest.writeTypedList(this.pastHist);
        dest.writeInt(this.id);
        dest.writeByte(this.isDefault ? (byte) 1 : (byte) 0);
    }

    protected PatientInfo(Parcel in) {
        this.reservationId = in.readInt();
        this.name = in.readString();
        this.avatar = in.readString();
        this.sex = in.readString();
        this.sexUrl = in.readString();
        this.cardNo = in.readString();
        this.idNo = in.readString();
        this.phoneNumber = in.readString();
        this.reservationDate = in.readString();
        this.reservationTime = in.readString();
        this.statusFlag = in.readInt();
        this.queueNo = in.readString();
        this.sortNo = in.readString();
        this.callTime = in.readString();
        this.age = in.readString();
        this.idType = in.readParcelable(BaseKeyVauleInfo.class.getClassLoader());
        this.description = in.readString();
        this.personalHistory = in.readString();
        this.mrDetail = in.readParcelable(PersonalHistoryInfo.class.getClassLoader());
        this.isCertified = in.readByte() != 0;
        this.allergyHist = in.createTypedArrayList(BaseKeyVauleInfo.CREATOR);
        this.personalHist = in.createTypedArrayList(BaseKeyVauleInfo.CREATOR);
        this.geneticHist = in.createTypedArrayList(BaseKeyVauleInfo.CREATOR);
        this.obstericalHist = in.createTypedArrayList(BaseKeyVauleInfo.CREATOR);
        this.pastHist = in.createTypedArrayList(BaseKeyVauleInfo.CREATOR);
        this.id = in.readInt();
        this.isDefault = in.readByte() != 0;
    }

    public static final Parcelable.Creator<PatientInfo> CREATOR = new Parcelable.Creator<PatientInfo>() {
        @Override
        public PatientInfo createFromParcel(Parcel source) {
            return new PatientInfo(source);
        }

        @Override
        public PatientInfo[] newArray(int size) {
            return new PatientInfo[size];
        }
    };

    /**
     * Uses StringUtil.isEmpty rather than a plain null check, so anything that method counts as
     * empty also maps to "". The field itself is left unchanged.
     */
    public String getCardNo() {
        if (StringUtil.isEmpty(cardNo))
            return "";
        return cardNo;
    }
}

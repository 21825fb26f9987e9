/*
 * A medical-record save request holding two int ids, several free-text clinical sections, a list
 * of record URLs, concurrencyStamp and saveType. writeToParcel and the Parcel constructor follow
 * the same sequence: the ints first, then seven strings, then the URL list, then the two trailing
 * strings.
 */
package com.dj.health.bean.request;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SaveMedicalReqInfo implements Parcelable {


    /**
     * id : 6
     * reservationId : 3
     * expertsInfos : []
     * subjective : CC
     * currentHistory : HPI
     * pastHistory : PMH
     * physicalExamination : signs
     * preliminaryDiagnosis : Dx
     * advice : orders
     * treamentAdvice : img orders
     * medicalRecordUrls : [203.0.113.1]
     * concurrencyStamp :
     */

    public int id;
    /**
     * id and reservationId are ints, so they are parceled with writeInt and readInt rather than as
     * strings.
     */
    public int reservationId;
    public String subjective;
    public String currentHistory;
    public String pastHistory;
    public String physicalExamination;
    public String preliminaryDiagnosis;
    public String advice;
    public String treamentAdvice;
    /**
     * medicalRecordUrls may be null. writeStringList accepts null, and createStringArrayList then
     * returns null; otherwise it returns an ArrayList.
     */
    public List<String> medicalRecordUrls;
    public String concurrencyStamp;
    /**
     * saveType : temporary
     */

    public String saveType;


    public SaveMedicalReqInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.reservationId);
        dest.writeString(this.subjective);
        dest.writeString(this.currentHistory);
        dest.writeString(this.pastHistory);
        dest.writeString(this.physicalExamination);
        dest.writeString(this.preliminaryDiagnosis);
        dest.writeString(this.advice);
        dest.writeString(this.treamentAdvice);
        // The list sits between treamentAdvice and concurrencyStamp, and createStringArrayList
        // reads its length prefix at the same position. Moving it on only one side would misread
        // every later field.
        dest.writeStringList(this.medicalRecordUrls);
        dest.writeString(this.concurrencyStamp);
        dest.writeString(this.saveType);
    }

    protected SaveMedicalReqInfo(Parcel in) {
        this.id = in.readInt();
        this.reservationId = in.readInt();
        this.subjective = in.readString();
        this.currentHistory = in.readString();
        this.pastHistory = in.readString();
        this.physicalExamination = in.readString();
        this.preliminaryDiagnosis = in.readString();
        this.advice = in.readString();
        this.treamentAdvice = in.readString();
        this.medicalRecordUrls = in.createStringArrayList();
        this.concurrencyStamp = in.readString();
        this.saveType = in.readString();
    }

    public static final Creator<SaveMedicalReqInfo> CREATOR = new Creator<SaveMedicalReqInfo>() {
        public SaveMedicalReqInfo createFromParcel(Parcel source) {
            return new SaveMedicalReqInfo(source);
        }

        public SaveMedicalReqInfo[] newArray(int size) {
            return new SaveMedicalReqInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}

/*
 * Holds a medical record's two ids, its text sections, a list of record URLs, a concurrency stamp
 * and a save type, and carries them through a Parcel. The write order is two ints, seven strings,
 * a string list and then two more strings. The Parcel constructor reads them back in that order,
 * which does not follow the order the fields are declared in.
 */
package com.dj.health.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MedicalRecordInfo implements Parcelable {
    public int id;
    public int reservationId;
    public String physicalExamination;
    public String preliminaryDiagnosis;
    public String treamentAdvice;
    public String currentHistory;
    public String pastHistory;
    public List<String> medicalRecordUrls;
    public String subjective;
    public String advice;
    /**
     * 并发标记
     */
    public String concurrencyStamp;
    public String saveType;

    public MedicalRecordInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.reservationId);
        // subjective is written third, ahead of the history and examination fields, even though it
        // is declared after them. The constructor reads it third as well.
        dest.writeString(this.subjective);
        dest.writeString(this.currentHistory);
        dest.writeString(this.pastHistory);
        dest.writeString(this.physicalExamination);
        dest.writeString(this.preliminaryDiagnosis);
        dest.writeString(this.treamentAdvice);
        dest.writeString(this.advice);
        // writeStringList records a length before the elements, and createStringArrayList uses
        // that length to build a new ArrayList. A null list therefore comes back as null.
        dest.writeStringList(this.medicalRecordUrls);
        dest.writeString(this.concurrencyStamp);
        dest.writeString(this.saveType);
    }

    protected MedicalRecordInfo(Parcel in) {
        this.id = in.readInt();
        this.reservationId = in.readInt();
        this.subjective = in.readString();
        this.currentHistory = in.readString();
        this.pastHistory = in.readString();
        this.physicalExamination = in.readString();
        this.preliminaryDiagnosis = in.readString();
        this.treamentAdvice = in.readString();
        this.advice = in.readString();
        this.medicalRecordUrls = in.createStringArrayList();
        this.concurrencyStamp = in.readString();
        this.saveType = in.readString();
    }

    public static final Parcelable.Creator<MedicalRecordInfo> CREATOR = new Parcelable.Creator<MedicalRecordInfo>() {
        @Override
        public MedicalRecordInfo createFromParcel(Parcel source) {
            return new MedicalRecordInfo(source);
        }

        @Override
        public MedicalRecordInfo[] newArray(int size) {
            return new MedicalRecordInfo[size];
        }
    };
}

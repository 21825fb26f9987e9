/*
 * Holds a patient's past, marital and childbearing, allergy, family and personal history as
 * private strings read through getters, plus a public list of medical record image URLs. It is
 * Parcelable: the five strings are written and read in the same order, followed by the URL list.
 */
package com.dj.health.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 就诊人的个人史
 */
public class PersonalHistoryInfo implements Parcelable {
    private String pastHistory;//既往史
    private String obstericalHistory;//婚育史
    private String allergyHistory;//过敏史
    private String geneticHistory;//家族史
    private String personalHistory;//个人史
    public List<String> medicalRecordUrls;//病历图片

    public PersonalHistoryInfo() {
    }

    public String getPastHistory() {
        return pastHistory;
    }

    public String getObstericalHistory() {
        return obstericalHistory;
    }

    public String getAllergyHistory() {
        return allergyHistory;
    }

    public String getGeneticHistory() {
        return geneticHistory;
    }

    public String getPersonalHistory() {
        return personalHistory;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pastHistory);
        dest.writeString(this.obstericalHistory);
        dest.writeString(this.allergyHistory);
        dest.writeString(this.geneticHistory);
        dest.writeString(this.personalHistory);
        // The URL list goes last via writeStringList; a null list is written as a -1 length and
        // comes back as null rather than as an empty list.
        dest.writeStringList(this.medicalRecordUrls);
    }

    /**
     * Reads mirror writeToParcel; reordering the five strings in only one of the two methods would
     * put, for example, allergy text into the past-history field.
     */
    protected PersonalHistoryInfo(Parcel in) {
        this.pastHistory = in.readString();
        this.obstericalHistory = in.readString();
        this.allergyHistory = in.readString();
        this.geneticHistory = in.readString();
        this.personalHistory = in.readString();
        this.medicalRecordUrls = in.createStringArrayList();
    }

    public static final Parcelable.Creator<PersonalHistoryInfo> CREATOR = new Parcelable.Creator<PersonalHistoryInfo>() {
        @Override
        public PersonalHistoryInfo createFromParcel(Parcel source) {
            return new PersonalHistoryInfo(source);
        }

        @Override
        public PersonalHistoryInfo[] newArray(int size) {
            return new PersonalHistoryInfo[size];
        }
    };
}

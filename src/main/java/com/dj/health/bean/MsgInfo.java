/*
 * Carries the participants of a consultation call (call id, concurrency stamp, doctor and patient
 * ids, avatars and names, and the reservation id) with plain getters and setters. It implements
 * Parcelable and Serializable, and every field is a String or a long, so both mechanisms can carry
 * it. IMMsgInfo nests it and reads its reservation id as a fallback.
 */
package com.dj.health.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MsgInfo implements Parcelable, Serializable {
    public long callId; //    通话id   可用来判断诊间提问还是电话 音频 视频
    /**
     * In this class it is only stored, read, set and parceled.
     */
    public String concurrencyStamp;
    public String doctor;
    public String doctor_avatar;
    public String patient;
    public String patient_avatar;
    public String reservationId;
    public String doctor_name;
    public String patient_name;

    public long getCallId() {
        return callId;
    }

    public void setCallId(long callId) {
        this.callId = callId;
    }

    public String getConcurrencyStamp() {
        return concurrencyStamp;
    }

    public void setConcurrencyStamp(String concurrencyStamp) {
        this.concurrencyStamp = concurrencyStamp;
    }

    /**
     * Returned with no fallback. IMMsgInfo.getReservationId uses this value when its own id is
     * empty.
     */
    public String getReservationId() {
        return reservationId;
    }

    public void setReservationId(String reservationId) {
        this.reservationId = reservationId;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
    }

    public String getPatient_name() {
        return patient_name;
    }

    public void setPatient_name(String patient_name) {
        this.patient_name = patient_name;
    }

    public String getDoctor() {
        return doctor;
    }

    public void setDoctor(String doctor) {
        this.doctor = doctor;
    }

    public String getDoctor_avatar() {
        return doctor_avatar;
    }

    public void setDoctor_avatar(String doctor_avatar) {
        this.doctor_avatar = doctor_avatar;
    }

    public String getPatient() {
        return patient;
    }

    public void setPatient(String patient) {
        this.patient = patient;
    }

    public String getPatient_avatar() {
        return patient_avatar;
    }

    public void setPatient_avatar(String patient_avatar) {
        this.patient_avatar = patient_avatar;
    }

    /**
     * Static accessor that returns the same CREATOR instance declared below.
     */
    public static Parcelable.Creator<MsgInfo> getCREATOR() {
        return CREATOR;
    }

    public MsgInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // callId goes first as a long. The constructor must read it with readLong before any
        // string, or every later field shifts.
        dest.writeLong(this.callId);
        dest.writeString(this.concurrencyStamp);
        dest.writeString(this.doctor);
        dest.writeString(this.doctor_avatar);
        dest.writeString(this.patient);
        dest.writeString(this.patient_avatar);
        dest.writeString(this.reservationId);
        dest.writeString(this.doctor_name);
        dest.writeString(this.patient_name);
    }

    /**
     * Reads the nine fields in the order writeToParcel writes them, which also matches the
     * declaration order.
     */
    protected MsgInfo(Parcel in) {
        this.callId = in.readLong();
        this.concurrencyStamp = in.readString();
        this.doctor = in.readString();
        this.doctor_avatar = in.readString();
        this.patient = in.readString();
        this.patient_avatar = in.readString();
        this.reservationId = in.readString();
        this.doctor_name = in.readString();
        this.patient_name = in.readString();
    }

    public static final Parcelable.Creator<MsgInfo> CREATOR = new Parcelable.Creator<MsgInfo>() {
        @Override
        public MsgInfo createFromParcel(Parcel source) {
            return new MsgInfo(source);
        }

        @Override
        public MsgInfo[] newArray(int size) {
            return new MsgInfo[size];
        }
    };
}

/*
 * Groups a medical record response: the reservation, the patient, the record itself and, when the
 * visit was refused, the rejection details.
 */
package com.dj.health.bean.response;

import com.dj.health.bean.PatientInfo;
import com.dj.health.bean.ReservationInfo;
import com.dj.health.bean.request.RejectSeenReqInfo;

/**
 * 病历详情
 */
public class ShowMedicalRecordRespInfo {
    public ReservationInfo reservation;
    public PatientInfo patient;
    public MedicalRecordInfo medicalRecord;
    public RejectSeenReqInfo reject;//拒诊信息

    public ShowMedicalRecordRespInfo() {
    }
}

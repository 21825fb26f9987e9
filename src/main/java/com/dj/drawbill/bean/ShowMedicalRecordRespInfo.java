/*
 * Medical record reply holding the patient, as returned by findMedicalRecord.
 */
package com.dj.drawbill.bean;

/**
 * 病历详情
 */
public class ShowMedicalRecordRespInfo {
    public PatientInfo patient;

    public ShowMedicalRecordRespInfo() {
    }
}

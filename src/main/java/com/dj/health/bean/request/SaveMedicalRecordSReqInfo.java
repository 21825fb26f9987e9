/*
 * Medical record save request that holds no fields and has only a no-argument constructor.
 */
package com.dj.health.bean.request;

/**
 * 保存病历
 */
public class SaveMedicalRecordSReqInfo {
    public SaveMedicalRecordSReqInfo() {
    }
}

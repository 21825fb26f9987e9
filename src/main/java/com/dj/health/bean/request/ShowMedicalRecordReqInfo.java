/*
 * Medical record query by one long id in a field named with an uppercase letter.
 */
package com.dj.health.bean.request;

/**
 * 病历查询
 */
public class ShowMedicalRecordReqInfo {
    public long Id;

    public ShowMedicalRecordReqInfo() {
    }
}

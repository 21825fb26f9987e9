/*
 * Response for a doctor's patient list that wraps DoctorPatientInfo items and has no page count.
 */
package com.dj.health.bean.response;

import com.dj.health.bean.DoctorPatientInfo;

import java.util.List;

/**
 * 医生的患者列表
 */
public class GetDoctorPatientListRespInfo {
    public List<DoctorPatientInfo> items;

    public GetDoctorPatientListRespInfo() {
    }
}

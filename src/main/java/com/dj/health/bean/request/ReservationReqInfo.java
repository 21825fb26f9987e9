/*
 * Reservation request with doctor, department, patient, shift type and time ids, a concurrency
 * stamp and a fast-consultation flag. It also carries a description, medical record image urls and
 * several history lists of key-value entries.
 */
package com.dj.health.bean.request;

import com.dj.health.bean.BaseKeyVauleInfo;

import java.util.List;

/**
 * 预约
 */
public class ReservationReqInfo {
    public int doctorId;
    public int deptId;
    public int patientId;
    public String shiftTypeId;
    public int timeId;
    public String concurrencyStamp;
    public boolean isFast;//快速问诊
    public String description;//病情描述
    public List<BaseKeyVauleInfo> consultDiseases;//咨询疾病
    public List<String> medicalRecordUrl;//病历图片
    public List<BaseKeyVauleInfo> pastHistory;//既往史
    public List<BaseKeyVauleInfo> allergy;//过敏史
    public List<BaseKeyVauleInfo> personalHistory;//个人史
    public List<BaseKeyVauleInfo> geneticHistory;//家族史
    public List<BaseKeyVauleInfo> obstericalHistory;//婚育史

    public ReservationReqInfo() {
    }
}

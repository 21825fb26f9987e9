/*
 * Outpatient appointment query naming a patient, date, half-day, doctor code and department code.
 */
package com.dj.health.bean.mzyy;

/**
 * 门诊预约查询
 */
public class GetMzyyDataRequestInfo {
    public String id;
    public String patientId;
    public String ampm;//上午下午
    public String date;//日期
    public String doctor;//医生编号
    public String dept;//科室代码

    public GetMzyyDataRequestInfo() {
    }
}

/*
 * Query for a doctor's patient list with type, IM type, keyword, start and end times, and paging.
 */
package com.dj.health.bean.request;

/**
 * 医生的患者列表查询
 */
public class GetDoctorPatientRepInfo {
    public String type;
    public String im_type;
    public String keyword;
    public String start_time;
    public String end_time;
    public int page;
    public int limit;

    public GetDoctorPatientRepInfo() {
    }
}

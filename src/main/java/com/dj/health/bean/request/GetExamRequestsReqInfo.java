/*
 * Exam appointment query by id and patient over a start and end date.
 */
package com.dj.health.bean.request;

/**
 * 检查预约单查询
 */
public class GetExamRequestsReqInfo {
    public String id;
    public String patientId;
    public String startDate;
    public String endDate;

    public GetExamRequestsReqInfo() {
    }
}

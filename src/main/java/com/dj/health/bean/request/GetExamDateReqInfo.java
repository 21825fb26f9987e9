/*
 * Exam date query with request and hospital codes, a date range, a schedule date and its scope.
 */
package com.dj.health.bean.request;

/**
 * 检查可预约日期查询
 */
public class GetExamDateReqInfo {
    public String requestId;
    public String hospitalCode;
    public String startDate;
    public String endDate;
    public String scheduleDate;
    public String scheduleScope;

    public GetExamDateReqInfo() {
    }
}

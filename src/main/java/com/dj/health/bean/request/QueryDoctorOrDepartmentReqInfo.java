/*
 * Doctor or department search request that carries a single keyword.
 */
package com.dj.health.bean.request;

/**
 * 搜索医生或科室
 */
public class QueryDoctorOrDepartmentReqInfo {
    public String keyword;

    public QueryDoctorOrDepartmentReqInfo() {
    }
}

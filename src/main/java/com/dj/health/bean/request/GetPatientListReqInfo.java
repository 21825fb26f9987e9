/*
 * Patient search by keyword and type, with field names that start with uppercase letters.
 */
package com.dj.health.bean.request;

/**
 * 患者查询
 */
public class GetPatientListReqInfo {
    public String Keyword;
    public String Type;

    public GetPatientListReqInfo() {
    }
}

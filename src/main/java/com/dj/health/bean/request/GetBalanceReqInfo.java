/*
 * Balance query request that carries only a patient id in a snake_case field.
 */
package com.dj.health.bean.request;

/**
 * 余额查询
 */
public class GetBalanceReqInfo {
    public String patient_id;

    public GetBalanceReqInfo() {
    }
}

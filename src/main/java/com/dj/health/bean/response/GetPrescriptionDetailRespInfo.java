/*
 * Marks a prescription detail response; the class declares no fields of its own.
 */
package com.dj.health.bean.response;

/**
 * 处方详情
 */
public class GetPrescriptionDetailRespInfo {
    public GetPrescriptionDetailRespInfo() {
    }
}

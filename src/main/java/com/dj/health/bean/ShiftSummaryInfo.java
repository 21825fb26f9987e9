/*
 * Placeholder for a shift plan that holds no fields and has only a no-argument constructor.
 */
package com.dj.health.bean;

/**
 * 医生排班计划
 */
public class ShiftSummaryInfo {
    public ShiftSummaryInfo() {
    }
}

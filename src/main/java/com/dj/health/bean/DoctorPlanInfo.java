/*
 * Field-less type for a doctor's schedule summary; instances hold no data.
 */
package com.dj.health.bean;

/**
 * 医生排班汇总
 */
public class DoctorPlanInfo {
    public DoctorPlanInfo() {
    }
}

/*
 * Outpatient time slot holder with its id, number, time text, date, half-day and availability
 * flag.
 */
package com.dj.health.bean.mzyy;

/**
 * 门诊排班时间
 */
public class MzyyTimeInfo {
    public String timeId;
    public String timeNo;//排班号
    public String timeStr;//时间
    public String shiftDate;//日期
    public String amPm;
    public String isEnabled;//"1"可约

    public MzyyTimeInfo() {
    }
}

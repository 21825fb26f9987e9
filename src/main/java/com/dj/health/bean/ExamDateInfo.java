/*
 * One bookable exam date and time slot, with availability held as a string flag.
 */
package com.dj.health.bean;

/**
 * 检查可预约的日期时段
 */
public class ExamDateInfo {
    public String scheduleDate;//日期
    public String scheduleScope;//时段
    public String isEnabled;//"1"可用

    public ExamDateInfo() {
    }
}

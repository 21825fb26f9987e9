/*
 * Groups the reports and the medical records shown under one day of the report list.
 */
package com.dj.health.bean;

import java.util.List;

/**
 * 报告列表里的某一天
 */
public class MonthDayInfo {
    public String monthDay;//月日
    public String description;//说明
    public List<ReportInfo> reportsList;//报告
    public List<ReportInfo> list;//病历

    public MonthDayInfo() {
    }
}

/*
 * One year group in the report list, holding its display flag, its description and its month-day
 * entries.
 */
package com.dj.health.bean;

import java.util.List;

/**
 * 报告列表里的一年
 */
public class YearInfo {
    public String year;
    public String description;//说明
    public boolean isDisplay;//是否显示年份
    public List<MonthDayInfo> monthDay;

    public YearInfo() {
    }
}

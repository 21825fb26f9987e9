/*
 * Holds a maintenance notice's text and start time. The time stays a string and is not parsed
 * here.
 */
package com.dj.health.tools.maintenance;

/**
 * 维护公告
 */
public class MaintenanceNoticeInfo {
    public String title;
    public String content;
    public String start_time;//开始时间 yyyyMMddHHmmss

    public MaintenanceNoticeInfo() {
    }
}

/*
 * Feedback address query that sends the app version and the OS version strings.
 */
package com.dj.health.bean.request;

/**
 * 意见反馈地址查询
 */
public class GetFeedbackUrlReqInfo {
    public String appVersion;
    public String os;//系统版本

    public GetFeedbackUrlReqInfo() {
    }
}

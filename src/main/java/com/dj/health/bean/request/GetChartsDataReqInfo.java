/*
 * Statistics query request with a search time and a time type string.
 */
package com.dj.health.bean.request;

/**
 * 统计数据查询
 */
public class GetChartsDataReqInfo {
    public String searchTime;
    public String timetype;

    public GetChartsDataReqInfo() {
    }
}

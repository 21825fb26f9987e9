/*
 * One page of the report list grouped by year, with the total page count.
 */
package com.dj.health.bean.response;

import com.dj.health.bean.YearInfo;

import java.util.List;

/**
 * 报告列表
 */
public class GetCheckReportListRespInfo {
    public List<YearInfo> items;
    public int totalPages;

    public GetCheckReportListRespInfo() {
    }
}

/*
 * Statistics response holder with no fields and only a no-argument constructor.
 */
package com.dj.health.bean.response;

/**
 * 统计数据
 */
public class GetChartDataRespInfo {
    public GetChartDataRespInfo() {
    }
}

/*
 * Reuses every field of the check report detail response without adding any.
 */
package com.dj.health.bean.response;

/**
 * 检验报告详情：字段同检查报告详情（报告原件的类型和地址）
 */
public class GetTestReportDetailRespInfo extends GetCheckReportDetailRespInfo {

    public GetTestReportDetailRespInfo() {
    }
}

package com.dj.health.bean.response;

/**
 * 检查报告详情
 */
public class GetCheckReportDetailRespInfo {
    public String originalFileType;//pdf 或 image
    public String originalFileUrl;//原文件地址

    public GetCheckReportDetailRespInfo() {
    }
}

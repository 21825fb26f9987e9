package com.dj.health.bean.response;

/**
 * 检验报告详情
 */
public class GetTestReportDetailRespInfo {
    public String originalFileType;//pdf 或 image
    public String originalFileUrl;//原文件地址

    public GetTestReportDetailRespInfo() {
    }
}

/*
 * Report or medical record entry with public identifying fields. Four fields are private and have
 * getters but no setters, so code outside the class can only read them.
 */
package com.dj.health.bean;

/**
 * 检查检验报告或病历
 */
public class ReportInfo {
    public String reportCode;//报告单号
    public String reportName;//报告名称
    public String reportType;//报告类型
    private String reportTypeName;//报告类型名称
    private String reportDeptName;//报告科室
    public String recordNo;//就诊流水号
    public String deptName;//就诊科室
    public String doctorName;//医生
    private String inOutSign;//门诊或住院

    public ReportInfo() {
    }

    public String getReportDeptName() {
        return reportDeptName;
    }

    public String getReportTypeName() {
        return reportTypeName;
    }

    public String getInOutSign() {
        return inOutSign;
    }
}

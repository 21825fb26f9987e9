package com.dj.health.bean.mzyy;

/**
 * 门诊预约提交
 */
public class MzyyReservationInfo {
    public String patientId;//就诊人id
    public String doctorCode;//医生编号
    public String doctorName;//医生姓名
    public String jobTitle;//医生职称
    public String deptCode;//科室代码
    public String deptName;//科室名称
    public String shiftDate;//排班日期
    public String amPm;//上午下午
    public String timeId;//排班时间id
    public String timeNo;//排班号
    public String timeStr;//排班时间

    public MzyyReservationInfo() {
    }
}

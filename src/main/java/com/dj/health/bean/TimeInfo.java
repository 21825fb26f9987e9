package com.dj.health.bean;

import java.util.Date;

/**
 * 可预约的时间点
 */
public class TimeInfo {
    public int id;
    public String reservationTime;//时间，yyyy-MM-dd HH:mm:ss
    public int sortNo;//序号
    public boolean isBooked;//是否已约
    public String concurrencyStamp;
    public ShiftTypeInfo shiftType;//该时间点的问诊类型
    public Date date;//以下由reservationTime算出
    public String calendar;//日期
    public String weekDay;//星期
    public String duringDay;//上午下午
    public String time;//时间

    public TimeInfo() {
    }

    /**
     * 选中时间的显示文字：日期 星期 上下午 时间
     */
    public String getSelectTime() {
        return calendar + " " + weekDay + " " + duringDay + " " + time;
    }
}

/*
 * One exam queue row: queue number, name, and whether the row is the current user.
 */
package com.dj.health.bean;

/**
 * 检查候诊队列的一行
 */
public class ExamAppointmentWaitInfo {
    public String queueNo;//排队号
    public String name;//姓名
    public boolean isMe;//是否是自己

    public ExamAppointmentWaitInfo() {
    }
}

package com.dj.health.bean;

/**
 * 叫号列表的一行
 */
public class CallInfo {
    public String sortNo;//序号
    public String queueNo;//排队号
    public String name;//姓名
    public String callTime;//叫号时间
    public int reservationId;//预约id
    public DoctorPatientInfo patientInfo;//对应的患者

    public CallInfo() {
    }
}

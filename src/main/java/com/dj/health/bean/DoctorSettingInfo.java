/*
 * A doctor's three consultation switches, each held as a string rather than a boolean.
 */
package com.dj.health.bean;

/**
 * 医生的问诊设置，"1"开启
 */
public class DoctorSettingInfo {
    public String imgtext;//图文问诊
    public String video;//视频问诊
    public String fast;//快速问诊

    public DoctorSettingInfo() {
    }
}

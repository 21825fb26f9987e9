/*
 * User settings request with one string switch for visit reminders.
 */
package com.dj.health.bean.request;

/**
 * 用户设置
 */
public class SaveUserSettinsReqInfo {
    public String clinicTips;//就诊提醒 on/off

    public SaveUserSettinsReqInfo() {
    }
}

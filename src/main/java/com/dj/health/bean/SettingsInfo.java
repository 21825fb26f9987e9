/*
 * System settings holder with a single flag that callers read.
 */
package com.dj.health.bean;

/**
 * 系统设置
 */
public class SettingsInfo {
    public boolean patientVoice;//患者能否发语音

    public SettingsInfo() {
    }
}

/*
 * Last menstrual date request with patient id, date and gestational weeks, all as strings.
 */
package com.dj.health.bean.request;

/**
 * 末次月经
 */
public class SetExamLastmensesReqInfo {
    public String patientId;
    public String lastMensesDate;
    public String weeks;//孕周

    public SetExamLastmensesReqInfo() {
    }
}

/*
 * Patient name, card number and avatar, held in a medical record reply.
 */
package com.dj.drawbill.bean;

/**
 * 患者
 */
public class PatientInfo {
    public String name;
    public String cardNo;//卡号
    public String avatar;//头像

    public PatientInfo() {
    }
}

/*
 * Registration request with area code, phone, SMS code, password, name and ID number.
 */
package com.dj.health.bean.request;

/**
 * 注册
 */
public class RegisterRequestInfo {
    public String prefix;
    public String phoneNumber;
    public String smsCode;
    public String password;
    public String name;
    public String idno;

    public RegisterRequestInfo() {
    }
}

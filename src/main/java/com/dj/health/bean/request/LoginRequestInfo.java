/*
 * Login request that holds the fields for all three login types listed on loginType, along with an
 * image captcha code, its token and an SMS code.
 */
package com.dj.health.bean.request;

/**
 * 登录
 */
public class LoginRequestInfo {
    public String loginType;//1密码，2验证码，3证件
    public String prefix;//区号
    public String phoneNumber;
    public String username;
    public String password;
    public String idType;
    public String idNo;
    public String verify_code;//图形验证码
    public String verify_token;
    public String sms_code;//短信验证码

    public LoginRequestInfo() {
    }
}

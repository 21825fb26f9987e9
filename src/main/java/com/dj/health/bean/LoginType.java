package com.dj.health.bean;

/**
 * 登录方式
 */
public class LoginType {
    /**通用方式*/
    public static final String LOGIN_DEFAULT = "1";
    /**智能短信验证登录*/
    public static final String LOGIN_SMSCODE = "2";
    /**身份证登录*/
    public static final String LOGIN_IDCARD = "3";
}

/*
 * Holds the IM account and the signature used to log in to IM.
 */
package com.dj.health.bean;

/**
 * IM登录信息
 */
public class TokenInfo {
    public String imId;//IM账号
    public String imToken;//IM签名

    public TokenInfo() {
    }
}

package com.dj.health.bean;

/**
 * 登录用户
 */
public class UserInfo {
    public String id;
    public long userId;
    public String userName;//用户名
    public String name;//姓名
    public String phoneNumber;//手机号
    public String idNo;//身份证号
    public String cardNumber;//卡号
    public String avatarUrl;//头像
    public boolean isCertified;//是否实名认证

    public UserInfo() {
    }
}

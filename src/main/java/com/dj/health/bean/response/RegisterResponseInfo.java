/*
 * Carries the access token, refresh token and user profile returned by login or registration.
 */
package com.dj.health.bean.response;

import com.dj.health.bean.UserInfo;

/**
 * 登录注册结果
 */
public class RegisterResponseInfo {
    public String accessToken;
    public String refreshToken;
    public UserInfo userInfo;

    public RegisterResponseInfo() {
    }
}

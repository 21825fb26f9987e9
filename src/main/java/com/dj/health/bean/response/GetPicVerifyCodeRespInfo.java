/*
 * Carries a picture verification code image and the token issued with it.
 */
package com.dj.health.bean.response;

/**
 * 图形验证码
 */
public class GetPicVerifyCodeRespInfo {
    public String verify_token;
    public String verify_image;//图片

    public GetPicVerifyCodeRespInfo() {
    }
}

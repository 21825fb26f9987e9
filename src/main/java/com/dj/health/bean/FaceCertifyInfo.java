/*
 * Result of starting face certification: an id and the page address for it.
 */
package com.dj.health.bean;

/**
 * 人脸认证申请结果
 */
public class FaceCertifyInfo {
    public String certifyId;//认证id
    public String certifyUrl;//认证页面地址

    public FaceCertifyInfo() {
    }
}

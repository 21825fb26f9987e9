package com.dj.health.bean.request;

/**
 * 人脸认证
 */
public class FaceCertifyRequestInfo {
    public String certName;//姓名
    public String certNo;//身份证号
    public String certifyId;//认证id
    public String useTo;//用途
    public String returnUrl;//认证后返回地址
    public String patientId;

    public FaceCertifyRequestInfo() {
    }
}

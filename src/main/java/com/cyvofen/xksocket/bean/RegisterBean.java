/*
 * Registration reply whose deviceToken has no setter, so it is filled only by deserialisation.
 */
package com.cyvofen.xksocket.bean;

/**
 * 设备注册的返回，带服务分配的设备token
 */
public class RegisterBean extends BaseBean {
    private String deviceToken;

    public String getDeviceToken() {
        return deviceToken;
    }
}

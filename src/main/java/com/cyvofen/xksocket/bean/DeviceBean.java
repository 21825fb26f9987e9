/*
 * Describes the device sent when registering and logging in; only appId has a getter, and toString
 * turns all three fields into JSON.
 */
package com.cyvofen.xksocket.bean;

import com.google.gson.Gson;

/**
 * 注册、登录信令服务的设备：应用id、支持的视频厂商和设备token(注册前为空)
 */
public class DeviceBean {
    private String appId;
    private String brand;
    private String deviceToken;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    @Override
    public String toString() {
        // Gson leaves out null fields, so an unset token sends no deviceToken key, while the empty
        // string from ShareUtil is still sent.
        return new Gson().toJson(this);
    }
}

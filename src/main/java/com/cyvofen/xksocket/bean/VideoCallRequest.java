/*
 * Incoming video call request with read-only fields filled when the message is parsed; it is
 * handed to OnVideoCallListener and can be turned back into JSON.
 */
package com.cyvofen.xksocket.bean;

import com.google.gson.Gson;

/**
 * 视频请求：发起方的厂商和设备token、被叫的设备token和附带消息
 */
public class VideoCallRequest {
    private String brand;
    private String deviceToken;
    private String targetDeviceToken;
    private String message;

    public String getBrand() {
        return brand;
    }

    /**
     * This is the caller's token; pass it as targetDeviceToken to acceptVideo or refuseVideo.
     */
    public String getDeviceToken() {
        return deviceToken;
    }

    public String getTargetDeviceToken() {
        return targetDeviceToken;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}

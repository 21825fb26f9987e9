/*
 * Reply to a video call: BaseBean's code and msg plus two tokens, built by XKVideoServLib.reply.
 */
package com.cyvofen.xksocket.bean;

/**
 * 视频请求的回复：回复方的设备token、发起方的设备token，code见Constant
 */
public class VideoCallResponse extends BaseBean {
    /**
     * This device's own token; targetDeviceToken holds the caller's.
     */
    private String deviceToken;
    private String targetDeviceToken;

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setTargetDeviceToken(String targetDeviceToken) {
        this.targetDeviceToken = targetDeviceToken;
    }
}

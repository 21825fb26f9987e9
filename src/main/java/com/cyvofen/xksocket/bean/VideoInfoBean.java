/*
 * Message sent to the other side during a call, with sender and receiver tokens, turned into JSON
 * by toString.
 */
package com.cyvofen.xksocket.bean;

import com.google.gson.Gson;

/**
 * 视频中发给对方的消息
 */
public class VideoInfoBean {
    private String deviceToken;
    private String targetDeviceToken;
    private String message;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}

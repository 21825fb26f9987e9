/*
 * Online-status query holding only the target token, serialised to JSON by toString.
 */
package com.cyvofen.xksocket.bean;

import com.google.gson.Gson;

/**
 * 设备在线状态查询
 */
public class OnlineStatusRequest {
    private String targetDeviceToken;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}

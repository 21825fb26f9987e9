/*
 * Push registration request that carries the device's push registration id.
 */
package com.dj.health.bean.request;

/**
 * 推送注册id
 */
public class GetJpushRequestInfo {
    public String jpushId;

    public GetJpushRequestInfo() {
    }
}

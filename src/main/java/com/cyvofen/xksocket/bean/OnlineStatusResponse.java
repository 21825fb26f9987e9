/*
 * Online-status reply that adds the queried token and an online flag to code and msg.
 */
package com.cyvofen.xksocket.bean;

/**
 * 设备在线状态查询的返回
 */
public class OnlineStatusResponse extends BaseBean {
    private String targetDeviceToken;
    private boolean online;
}

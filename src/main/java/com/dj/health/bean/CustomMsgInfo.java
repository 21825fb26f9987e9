/*
 * Pushed notice giving the new-message count for one reservation.
 */
package com.dj.health.bean;

/**
 * 推送的自定义消息：某预约的新消息数
 */
public class CustomMsgInfo {
    public int reservationId;
    public int count;//消息数

    public CustomMsgInfo() {
    }
}

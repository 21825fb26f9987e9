/*
 * Call-number action request that pairs a reservation id with an integer action code.
 */
package com.dj.health.bean.request;

/**
 * 叫号操作
 */
public class CallActionReqInfo {
    public long reservationId;
    public int action;//操作

    public CallActionReqInfo() {
    }
}

/*
 * Payment status response type; the class declares no fields of its own.
 */
package com.dj.health.bean.response;

/**
 * 支付状态
 */
public class PayStatusRespInfo {
    public PayStatusRespInfo() {
    }
}

/*
 * Payment request for one reservation id with the chosen payment method.
 */
package com.dj.health.bean.request;

/**
 * 支付
 */
public class PayReqInfo {
    public long reservationId;
    public String chargeType;//支付方式

    public PayReqInfo() {
    }
}

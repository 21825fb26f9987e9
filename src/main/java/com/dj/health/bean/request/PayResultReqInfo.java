/*
 * Payment result report with the reservation id, trade number and result, all as strings.
 */
package com.dj.health.bean.request;

/**
 * 支付结果
 */
public class PayResultReqInfo {
    public String reservationId;
    public String out_trade_no;
    public String result;

    public PayResultReqInfo() {
    }
}

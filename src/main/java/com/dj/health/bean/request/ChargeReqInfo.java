/*
 * Top-up request that keeps the amount as a string and the ids as ints.
 */
package com.dj.health.bean.request;

/**
 * 充值
 */
public class ChargeReqInfo {
    public int patientId;
    public int tradeId;
    public String amount;//金额
    public String chargeType;//支付方式

    public ChargeReqInfo() {
    }
}

/*
 * Carries the trade number of a created payment and the parameters used to launch it.
 */
package com.dj.health.bean.response;

/**
 * 支付单
 */
public class PayRespInfo {
    public String outTradeNo;//订单号
    public String callback;//调起支付的参数

    public PayRespInfo() {
    }
}

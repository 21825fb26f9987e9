/*
 * Groups payment data types, here the nested ReturnDataBean that PayManager.wxPay receives.
 */
package com.dj.health.tools.pay;

/**
 * 支付数据
 */
public class PayModel {
    public PayModel() {
    }

    /**
     * 服务器返回的微信支付参数
     */
    public static class ReturnDataBean {
        public ReturnDataBean() {
        }
    }
}

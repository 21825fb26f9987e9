/*
 * Display labels for the four payment methods, kept as string constants.
 */
package com.dj.health.tools.pay;

public class PayType {
    public static final String PAY_YIBAOKA = "医保支付";
    public static final String PAY_WEIXIN = "微信支付";
    public static final String PAY_ZHIFUBAO = "支付宝支付";

    public static final String PAY_YUJIAOJIN = "预交金支付";
}

package com.alipay.sdk.util;

/**
 * Stand-in for the Alipay SDK (a billing service): the result of a payment taken over from a web
 * page. resultCode "9000" is paid, "6001" cancelled by the user; returnUrl is the page to show
 * next (empty: none).
 */
public class H5PayResultModel {
    private String resultCode;
    private String returnUrl;

    public H5PayResultModel(String resultCode, String returnUrl) {
        this.resultCode = resultCode;
        this.returnUrl = returnUrl;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getReturnUrl() {
        return returnUrl;
    }
}

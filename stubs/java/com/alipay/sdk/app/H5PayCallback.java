package com.alipay.sdk.app;

import com.alipay.sdk.util.H5PayResultModel;

/**
 * Stand-in for the Alipay SDK (a billing service): gets the result of a payment that
 * PayTask.payInterceptorWithUrl took over.
 */
public interface H5PayCallback {
    void onPayResult(H5PayResultModel result);
}

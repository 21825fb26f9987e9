package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.util.H5PayResultModel;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for the Alipay SDK (a billing service that can't be reached here): takes over payment
 * pages (alipay/alipays links and pages on alipay.com) from a WebView and reports the result on
 * the main looper. No payment is ever made, so the answer is "6001" (cancelled by the user), unless
 * a test has called succeedNextPaymentForTest.
 */
public class PayTask {
    private static final String RESULT_PAID = "9000";
    private static final String RESULT_CANCELLED = "6001";

    private static final AtomicBoolean sNextPaymentSucceeds = new AtomicBoolean(false);

    private Activity mActivity;

    public PayTask(Activity activity) {
        mActivity = activity;
    }

    /**
     * For tests only: the next payment this stand-in handles answers "9000" (paid) instead of
     * "6001"; after that one payment it answers unpaid again.
     */
    public static void succeedNextPaymentForTest() {
        sNextPaymentSucceeds.set(true);
    }

    /**
     * true when url is a payment page: the payment is then taken over and its result goes to
     * callback. false for any other url, which the caller loads itself.
     */
    public boolean payInterceptorWithUrl(String url, boolean isShowPayLoading, final H5PayCallback callback) {
        if (!isPayUrl(url)) {
            return false;
        }
        final String code = sNextPaymentSucceeds.getAndSet(false) ? RESULT_PAID : RESULT_CANCELLED;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onPayResult(new H5PayResultModel(code, ""));
            }
        });
        return true;
    }

    /**
     * App payment with the order string from the server. The real call blocks until the payment
     * ends, so callers run it off the main thread. The map holds "resultStatus": "6001" (unpaid),
     * or "9000" once after succeedNextPaymentForTest.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", sNextPaymentSucceeds.getAndSet(false) ? RESULT_PAID : RESULT_CANCELLED);
        return result;
    }

    private static boolean isPayUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if ("alipay".equalsIgnoreCase(scheme) || "alipays".equalsIgnoreCase(scheme)) {
            return true;
        }
        return host != null && (host.equalsIgnoreCase("alipay.com") || host.toLowerCase().endsWith(".alipay.com"));
    }
}

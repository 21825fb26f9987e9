/*
 * Starts a payment and reports the outcome as a PayResultEvent. Alipay runs its blocking payV2
 * call on a new thread and maps resultStatus to success, cancel or failure, while the WeChat path
 * reports failure at once. Both paths go through postResult, so subscribers always receive the
 * event on the main looper.
 */
package com.dj.health.tools.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.dj.health.constants.Event;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * 支付管理：调起支付平台，结果以 Event.PayResultEvent（1 成功、2 失败、3 取消）在主线程发出
 */
public class PayManager {
    private static PayManager instance;

    private PayManager() {
    }

    /**
     * Synchronized on the class, so concurrent first calls still create one instance.
     */
    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    /**
     * 支付宝支付。payV2 会阻塞到支付结束，所以放在工作线程里调用。
     * resultStatus："9000" 成功，"6001" 用户取消，其他为失败。
     *
     * @param orderInfo 服务器返回的订单串
     */
    public void aliPay(final Activity activity, final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                // The second argument asks the SDK to show its own loading view while payV2 waits.
                Map<String, String> result = payTask.payV2(orderInfo, true);
                String resultStatus = result.get("resultStatus");
                int payResult;
                if ("9000".equals(resultStatus)) {
                    payResult = Event.PayResultEvent.PAY_RESULT_SUCCESS;
                } else if ("6001".equals(resultStatus)) {
                    payResult = Event.PayResultEvent.PAY_RESULT_CANCEL;
                } else {
                    // Any other status counts as failure, including null when the result has no
                    // resultStatus key.
                    payResult = Event.PayResultEvent.PAY_RESULT_FAILED;
                }
                postResult(payResult);
            }
        }).start();
    }

    /**
     * 微信支付。工程里没有微信支付 SDK，微信支付无法调起，直接发出支付失败（2）。
     */
    public void wxPay(PayModel.ReturnDataBean returnDataBean) {
        postResult(Event.PayResultEvent.PAY_RESULT_FAILED);
    }

    private void postResult(final int payResult) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new Event.PayResultEvent(payResult));
            }
        });
    }
}

/*
 * Fetches an H5 payment URL from the server, for either a clinic order or a registration
 * reservation, and opens it in a WebView. Every navigation is then routed by hand. A WeChat pay
 * scheme opens an external app. Tenpay pages are reloaded with a Referer header. Other URLs go
 * first to the Alipay PayTask interceptor, and are loaded directly only if it declines them.
 * Before each load, the "bridge" JavaScript interface is removed and re-added only when the target
 * host matches REFER_URL or `payUrl`. Closing posts update events for the reservation and settle
 * lists.
 */
package com.dj.health.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.dj.health.R;
import com.dj.health.bean.H5PayInfo;
import com.dj.health.bean.ReservationInfo;
import com.dj.health.bean.request.PayExtraInfo;
import com.dj.health.constants.Event;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.utils.CLog;
import com.dj.health.utils.StringUtil;
import com.dj.health.utils.ToastUtil;
import com.dj.health.utils.WebCallUtil;
import com.ha.cjy.common.ui.base.BaseActivity;
import com.ha.cjy.common.ui.dialog.LoadingDialog;
import com.ha.cjy.common.ui.widget.MTWebView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

public class H5PayActivity extends BaseActivity {
    /**
     * Used three ways: as the Referer header value, as the base URL of the 4.4.3/4.4.4 redirect
     * page, and as one of the hosts `updateBridge` accepts.
     */
    private static final String REFER_URL = "https://pay.hospital.example";
    private ImageView btnBack;
    private MTWebView mWebView;
    private ImageView btnClose;
    private TextView tvTitle;

    private H5PayInfo payInfo;
    private PayExtraInfo extraInfo;
    private ReservationInfo reservationInfo;
    /**
     * Stays null until the server responds in `onNext`. Its host is the second host `updateBridge`
     * accepts.
     */
    private String payUrl;
    private String redirect_url;
    private String patient_id;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_pay_webview);
    }

    @Override
    public void initData() {
        patient_id = getIntent().getStringExtra("patientId");
        reservationInfo = getIntent().getParcelableExtra("data_reservation");
        extraInfo = getIntent().getParcelableExtra("data_info");

        // Clinic-fee data takes priority over a reservation. With neither extra present, nothing
        // is requested and the page stays blank.
        if (null == extraInfo) {
            if (null == reservationInfo){
                return;
            } else {
                getH5PayUrl(reservationInfo.reservationNo, "reg_fee");
            }
        } else {
            getH5PayUrl(extraInfo.orderNos, "clinic_fee");
        }

    }

    @Override
    public void initView() {
        mWebView = (MTWebView) findViewById(R.id.webView);
        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnClose = (ImageView) findViewById(R.id.btn_close);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("支付页面");
        initWeb();
    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBack();
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    /**
     * Posts the reservation update only when a reservation was passed in. The settle-list update
     * is always posted, with false.
     */
    private void close() {
        finish();
        if (null != reservationInfo) {
            EventBus.getDefault().post(new Event.UpdateReservationEvent(reservationInfo));
        }
        EventBus.getDefault().post(new Event.UpdateSettleListEvent(false));
    }
    /**
     * 点击返回
     */
    private void clickBack() {
        // Steps back through the WebView history first. With no history left it finishes without
        // posting the events that `close` sends.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else { super.finish(); }
    }

    /**
     * 初始化WebView
     */
    private void initWeb() {

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        // Registers the bridge before any URL is known. From then on, `updateBridge` decides per
        // load whether it stays.
        mWebView.addJavascriptInterface(new WebCallUtil(), "bridge");

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hardware layering is switched on only once a page has finished loading.
                mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                CLog.e("lcc url",url);
                // `startActivity` throws when no app handles the weixin scheme. The catch then
                // steps back and tells the user to install WeChat or pay with Alipay.
                if (url.startsWith("weixin://wap/pay?")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        view.goBack();
                        ToastUtil.showToast(H5PayActivity.this, "系统检测未安装微信，请先安装微信或者用支付宝支付");
                        return true;
                    }
                }
                else{
                    // Tenpay pages are loaded again with the Referer header added. A plain
                    // redirect would send no such header.
                    if (url.contains("https://wx.tenpay.com")){

                        // 设置header
                        Map<String, String> header = new HashMap<String, String>();
                        header.put("Referer", REFER_URL);
                        updateBridge(url);
                        view.loadUrl(url, header);
                        return true;

                    } else {
                        PayTask task = new PayTask(H5PayActivity.this);
                        // The callback work is posted with `runOnUiThread` before it touches the
                        // WebView or shows toasts.
                        boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {

                            @Override
                            public void onPayResult(final H5PayResultModel result) {
                                final String url = result.getReturnUrl();
                                final String code = result.getResultCode();
                                // The Alipay return URL is loaded only when it is non-empty.
                                if (!TextUtils.isEmpty(url)) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            updateBridge(url);
                                            mWebView.loadUrl(url);
                                        }
                                    });
                                }

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // On code 6001 or any other non-9000 code, `payUrl` is
                                        // reloaded after a toast. If a return URL was also posted,
                                        // it runs first, so the reload of `payUrl` is the page
                                        // left showing.
                                        if (TextUtils.equals(code, "9000")) {
                                            ToastUtil.showToast(H5PayActivity.this,"支付成功");
                                        } else if(TextUtils.equals(code,"6001")) {
                                            ToastUtil.showToast(H5PayActivity.this,"取消支付");
                                            updateBridge(payUrl);
                                            mWebView.loadUrl(payUrl);
                                        }else {
                                            ToastUtil.showToast(H5PayActivity.this, "支付失败");
                                            updateBridge(payUrl);
                                            mWebView.loadUrl(payUrl);
                                        }
                                    }
                                });

                            }

                        });

                        // If Alipay did not intercept the URL, only http and https URLs are
                        // loaded. The `startsWith("http")` test also covers https. Any other
                        // scheme is dropped.
                        if (!isIntercepted) {
                            if (url.startsWith("http") || url.startsWith("https")) {

                                if (StringUtil.isEmpty(url)) {
                                    return true;
                                }
                                updateBridge(url);
                                view.loadUrl(url);

                            }

                        }
                        return true;
                    }
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

                handler.cancel();// 证书无效时不加载页面
            }

        });
    }


    /**
     * The dialog cannot be cancelled, so the user must pick a button. "Done" closes the screen and
     * posts the update events. "Failed, pay again" only dismisses the dialog and stays on the
     * page.
     */
    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("是否支付成功");
        builder.setCancelable(false);

        builder.setPositiveButton("已完成支付", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                close();
            }
        });

        builder.setNegativeButton("支付失败，重新支付", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    private void compat(){
        // On releases 4.4.3 and 4.4.4, `payUrl` is reached through a script redirect inside a page
        // whose base URL is REFER_URL, instead of a `loadUrl` call with a header. Neither path
        // here calls `updateBridge`, so the interface registered in `initWeb` is still present for
        // this first load.
        if ("4.4.3".equals(Build.VERSION.RELEASE) || "4.4.4".equals(Build.VERSION.RELEASE)) {
            String html = "<script>" +
                    "window.location.href=\"" + payUrl + "\";" +
                    "</script>";
            mWebView.loadDataWithBaseURL(REFER_URL, html, "text/html", "utf-8", null);
        } else {

            // 设置header
            Map<String, String> header = new HashMap<String, String>();
            header.put("Referer", REFER_URL);
            mWebView.loadUrl(payUrl, header);

        }
    }

    private void showWebView() {
        compat();
    }

    private void updateBridge(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        boolean trusted = host != null && (host.equalsIgnoreCase(Uri.parse(REFER_URL).getHost())
                || (payUrl != null && host.equalsIgnoreCase(Uri.parse(payUrl).getHost())));
        mWebView.removeJavascriptInterface("bridge");
        if (trusted) {
            mWebView.addJavascriptInterface(new WebCallUtil(), "bridge");
        }
    }

    private void getH5PayUrl(String orderNos, String category) {
        try {
            LoadingDialog.showDialog(this);
            // `extra` is either null or the same `extraInfo` object. It is passed so the server
            // gets the clinic-order details, and it is null on the reservation path.
            PayExtraInfo extra = null;
            if (extraInfo != null) {
                extra = extraInfo;
            }
            // The request always asks for the "H5" channel. The category is "reg_fee" or
            // "clinic_fee", depending on the caller.
            HttpUtil.getH5PayUrl(orderNos, "H5", category, patient_id, extra).subscribe(new Subscriber<Object>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // On failure the loading dialog is dismissed and the error printed. No URL is
                    // loaded, so the WebView stays empty.
                    LoadingDialog.dismissDialog();
                    e.printStackTrace();
                }

                @Override
                public void onNext(Object obj) {

                    LoadingDialog.dismissDialog();
                    ResultInfo resultInfo = (ResultInfo) obj;
                    // The pay info is read from `result` and falls back to `data` when `result` is
                    // null.
                    H5PayInfo tempInfo = (H5PayInfo)resultInfo.result;
                    if (tempInfo == null) {
                        tempInfo = (H5PayInfo)resultInfo.data;
                    }
                    payInfo = tempInfo;
                    payUrl = payInfo.pay_info.pay_url;
                    // `payUrl` must be assigned before this call, because `compat` loads it.
                    showWebView();

                }
            });
        } catch (Exception ex) {
            // This catch handles only exceptions thrown while building or subscribing the request.
            // Errors from the request itself arrive in `onError`.
            LoadingDialog.dismissDialog();
            ex.printStackTrace();
        }
    }
}

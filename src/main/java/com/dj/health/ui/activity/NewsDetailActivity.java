/*
 * Shows a news article in a web view and lets a logged-in user share it. showWebView reads the
 * NewsInfo from the intent, builds the page URL with sign and channel query parameters, and loads
 * it. It also installs a client that routes every later navigation through the app. Links with the
 * JS call prefix are treated as app commands rather than pages, and the collect-update command
 * becomes an EventBus event. The title back button (through the overridden finish) and the
 * hardware back key both step back through web history before leaving the screen.
 */
package com.dj.health.ui.activity;

import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.bean.NewsInfo;
import com.dj.health.constants.Event;
import com.dj.health.tools.JsCallAction;
import com.dj.health.tools.ShareUtil;
import com.dj.health.tools.http.ApiUrl;
import com.dj.health.tools.http.LoadApiServiceHelper;
import com.dj.health.tools.login.LoginManager;
import com.dj.health.utils.CLog;
import com.dj.health.utils.StringUtil;
import com.dj.health.views.dialog.LoginDialog;
import com.ha.cjy.common.ui.base.BaseActivity;
import com.ha.cjy.common.ui.widget.MTWebView;

import org.greenrobot.eventbus.EventBus;

public class NewsDetailActivity extends BaseActivity {

    private MTWebView mWebView;
    private TextView btnBack;
    private TextView tvTitle;
    private ImageView btnShare;
    /**
     * Set in showWebView from the intent and later read by the share button, so sharing relies on
     * showWebView having run.
     */
    private NewsInfo newsInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
    }

    @Override
    public void initData() {
        // showWebView uses mWebView, so initView must have bound it before this runs. Otherwise
        // the resulting exception is caught and printed inside showWebView.
        showWebView();
    }

    @Override
    public void initView() {
        mWebView = (MTWebView) findViewById(R.id.webView);
        btnBack = (TextView) findViewById(R.id.btn_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.txt_news_hosiptal_detail));
        btnShare = (ImageView) findViewById(R.id.btn_share);
        btnShare.setVisibility(View.VISIBLE);
    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests get the login dialog instead of the share sheet. The shared text is the
                // title, a full-width colon and the reference URL. For "mp_url" items that URL is
                // the item content, set in showWebView.
                if (LoginManager.getInstance().isLogin()) {
                    ShareUtil.share(NewsDetailActivity.this, newsInfo.getTitle(), newsInfo.getTitle() + "：" + newsInfo.getReferenceUrl());
                } else {
                    LoginDialog.showDialog(NewsDetailActivity.this);
                }
            }
        });
    }

    @Override
    public void finish() {
        // The back button calls finish, so it first walks back through web history. The activity
        // only closes once the web view has nothing to go back to.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.finish();
        }
    }

    private void showWebView() {
        try {
            newsInfo = getIntent().getParcelableExtra("data_info");
            // For items whose content type is "mp_url", the content field holds the page address
            // and replaces the reference URL.
            if ("mp_url".equals(newsInfo.getContentType())) {
                newsInfo.setReferenceUrl(newsInfo.getContent());
            }

            String url = newsInfo.getReferenceUrl();
            // The sign is the user's access token, so only pages on the app's own server get it.
            String host = Uri.parse(url).getHost();
            // Hosts are compared case-insensitively against the host of the API base URL. A URL
            // without a host, such as a relative path, never counts as an own page.
            boolean ownPage = host != null && host.equalsIgnoreCase(Uri.parse(LoadApiServiceHelper.baseUrl(ApiUrl.baseUrl())).getHost());
            // The separator depends on whether the URL already has a query. "page.html?id=3"
            // becomes "page.html?id=3&sign=TOKEN&channel=android", and "page.html" becomes
            // "page.html?sign=TOKEN&channel=android". For other hosts the sign value is empty,
            // giving "sign=&channel=android".
            StringBuffer sb = new StringBuffer(url).append(url.contains("?") ? "&sign=" : "?sign=")
                    .append(ownPage ? LoginManager.getInstance().getAccessToken() : "").append("")
                    .append("&channel=android");

            String loadUrl = sb.toString();
            mWebView.loadUrl(loadUrl);
            mWebView.requestFocus();
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // The hardware layer is applied each time a page finishes loading.
                    mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    try {
                        if (!StringUtil.isEmpty(url)) {
                            if (url.startsWith(JsCallAction.JS_CALL_ACTION_PREFIX)) {
                                if (url.startsWith(JsCallAction.JS_CALL_ACTION_UPDATE_COLLECT)) {
                                    updateCollect(url);
                                }
                            } else {

                                view.loadUrl(url);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return true;
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // From API 21 the web view is also set to refuse mixed content for later
                    // loads.
                    if (Build.VERSION.SDK_INT >= 21) {
                        mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                    }
                    String message = "SSL Certificate error.";
                    // Only the four listed primary errors get a specific message; any other code
                    // keeps the generic one.
                    switch (error.getPrimaryError()) {
                        case SslError.SSL_UNTRUSTED:
                            message = "The certificate authority is not trusted.";
                            break;
                        case SslError.SSL_EXPIRED:
                            message = "The certificate has expired.";
                            break;
                        case SslError.SSL_IDMISMATCH:
                            message = "The certificate Hostname mismatch.";
                            break;
                        case SslError.SSL_NOTYETVALID:
                            message = "The certificate is not yet valid.";
                            break;
                    }

                    CLog.e("WebViewActivity", message + "\"SSL Certificate Error\" Loading cancelled.");
                    // Pages with an invalid certificate are not loaded
                    handler.cancel();
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    CLog.e("NewsDetailActivity", error.toString());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts an UpdateCollectEvent on the default EventBus for every collect-update link. The event
     * is built with no arguments, so subscribers learn only that a change happened.
     */
    private void updateCollect(String url) {
        int index = url.indexOf("?");
        if (index >= 0) {
            url = url.substring(index + 1);
            index = url.indexOf("=");
            if (index >= 0) {
                url.substring(index + 1);
            }
        }
        EventBus.getDefault().post(new Event.UpdateCollectEvent());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 这是一个监听用的按键的方法，keyCode 监听用户的动作，如果是按了返回键，同时Webview要返回的话，WebView执行回退操作，因为mWebView.canGoBack()返回的是一个Boolean类型，所以我们把它return
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
            // Handling the key here and returning true skips the activity's default back handling,
            // which would otherwise close the screen.
            mWebView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}

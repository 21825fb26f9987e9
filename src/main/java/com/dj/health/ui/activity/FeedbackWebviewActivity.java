/*
 * Shows a feedback web page whose title and address come from the launching intent, keeping all
 * navigation inside this screen's WebView. showWebView reads both extras: a non-empty address is
 * loaded with a client that sends every link back into the same view, and an empty or missing one
 * shows a fixed placeholder page instead. Back, from the title-bar button or the system key, first
 * steps back through the WebView history and closes the screen only when there is no earlier page.
 */
package com.dj.health.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.utils.StringUtil;
import com.ha.cjy.common.ui.base.BaseActivity;
import com.ha.cjy.common.ui.widget.MTWebView;

/**
 * 意见反馈：打开服务端给的反馈页面
 */
public class FeedbackWebviewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 标题和反馈页面地址的intent key，见IntentUtil.startFeedback
     */
    public static final String EXTRA_TITLE = "EXTRA_TITLE";
    public static final String EXTRA_URL = "EXTRA_URL";

    private TextView btnBack;
    private TextView tvTitle;
    private MTWebView mWebView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_webview);
    }

    @Override
    public void initView() {
        btnBack = (TextView) findViewById(R.id.btn_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        mWebView = (MTWebView) findViewById(R.id.webView);
    }

    @Override
    public void initData() {
        showWebView();
    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(this);
    }

    private void showWebView() {
        // A missing title extra gives null, which the TextView shows as empty text.
        tvTitle.setText(getIntent().getStringExtra(EXTRA_TITLE));
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (!StringUtil.isEmpty(url)) {
            // 页面里的链接仍在本界面打开，不跳到浏览器
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Loading the link into the same view adds it to that view's history, so
                    // onBackPressed can step back to the page it came from.
                    view.loadUrl(url);
                    // Returning true tells the WebView that the app has handled this navigation
                    // itself.
                    return true;
                }
            });
            mWebView.loadUrl(url);
            mWebView.requestFocus();
        } else {
            // The placeholder is used only when the address extra is missing or empty. Passing a
            // null base URL means the inline HTML is not tied to any site.
            mWebView.loadDataWithBaseURL(null, "<html><body>暂无数据，请稍后再试</body></html>", "text/html", "utf-8", null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // This calls onBackPressed rather than finish, so the title-bar button also steps
                // back through page history first.
                onBackPressed();
                break;
        }
    }

    /**
     * 反馈页面有上一页时先回到上一页，否则关闭界面
     */
    @Override
    public void onBackPressed() {
        // The null check covers a back press that arrives before initView has assigned the view.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}

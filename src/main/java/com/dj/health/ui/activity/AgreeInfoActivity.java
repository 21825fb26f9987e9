/*
 * Shows an agreement page whose title and address arrive in the launching Intent under EXTRA_TITLE
 * and EXTRA_URL, and loads the page in an MTWebView. Links followed inside the page open in the
 * same view rather than an outside browser. When no address is given, a short inline placeholder
 * message is rendered instead. Both the back and confirm buttons only close the screen.
 */
package com.dj.health.ui.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.utils.StringUtil;
import com.ha.cjy.common.ui.base.BaseActivity;
import com.ha.cjy.common.ui.widget.MTWebView;

/**
 * 读取 协议信息
 *
 */
public class AgreeInfoActivity extends BaseActivity implements View.OnClickListener {

    public static final String EXTRA_TITLE = "EXTRA_TITLE";
    public static final String EXTRA_URL = "EXTRA_URL";

    private MTWebView mWebView;
    private TextView btnBack;
    private TextView tvTitle;
    private Button btnSure;
    /**
     * Static and public, so it is shared across instances and readable from other classes. It is
     * reassigned from the application's resources each time initView runs.
     */
    public static DisplayMetrics displayMetrics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agree_info);
    }

    @Override
    public void initData() {
        showWebView();
    }

    @Override
    public void initView() {
        displayMetrics =getApplicationContext().getResources().getDisplayMetrics();

        mWebView = (MTWebView) findViewById(R.id.webView);
        btnBack = (TextView) findViewById(R.id.btn_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        btnSure = (Button) findViewById(R.id.btn_sure);
    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    private void showWebView() {
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        tvTitle.setText(title);
        String url = getIntent().getStringExtra(EXTRA_URL);
        // Chooses between loading the given page and rendering the inline placeholder in the else
        // branch.
        if (!StringUtil.isEmpty(url)) {
            mWebView.loadUrl(url);
            // 使得平面获得焦点
            mWebView.requestFocus();
            // 相应超级链接，并在不打开浏览器的情况先仍然保持在当前的mainactivity内打开链接
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Loads every clicked link in this same view. Returning true tells WebView the
                    // navigation has been handled here.
                    view.loadUrl(url);
                    return true;
                }
            });
        } else {
            mWebView.loadDataWithBaseURL(null, "<html><body><p></p><p></p>暂无数据，请稍后再试</body></html>", "text/html", "utf-8", null);
        }
    }

    @Override
    public void onClick(View v) {
          // Both back and confirm land here, so neither records acceptance and the activity simply
          // closes.
          finish();
    }
}

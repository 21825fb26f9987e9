/*
 * Shows a location guide web page in the platform WebView, using the data_info intent extra as the
 * URL when it is not blank and a built-in default otherwise. initView finds the views and wires
 * the back button to finish. initData configures the WebView and loads the page, so the WebView
 * must already be found when initData runs. A WebViewClient keeps http and https links inside the
 * page and offers links with other schemes to the system.
 */
package com.dj.health.ui.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dj.health.R;
import com.ha.cjy.common.ui.base.BaseActivity;
import com.ha.cjy.common.util.download.util.Log;

public class MapWebActivity extends BaseActivity {
    private String url="https://his.ipalmap.com/pandora/jining-native/index.html#/search";
    private TextView btnBack;
    private TextView tvTitle;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_web);
    }

    @Override
    public void initData() {
        String params = getIntent().getStringExtra("data_info");
        if (params != null && !"".equals(params.trim())) {
            url = params;
        }
        Log.d("mapweb", "url---->" + url);
        intWebView();
    }

    @Override
    public void initView() {
        btnBack = findViewById(R.id.btn_back);
        btnBack.setText("");
        tvTitle = findViewById(R.id.tv_title);
        webView=findViewById(R.id.mWebView);
        tvTitle.setText(getString(R.string.txt_location_guide));
        btnBack.setOnClickListener(view -> finish());
    }

    @SuppressLint({"SetJavaScriptEnabled", "WrongConstant"})
    private void intWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // 是否阻塞加载网络图片  协议http or https
        webSettings.setBlockNetworkImage(false);
        // 支持缩放
        webSettings.setSupportZoom(true);
        // 设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setBuiltInZoomControls(true);
        // 判断系统版本
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 5.0以上开启混合模式加载
            webSettings.setMixedContentMode(WebSettings.LOAD_NORMAL);
        }

        // Pages are always fetched from the network rather than from the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDefaultTextEncodingName("utf-8");
        // 设置可以访问文件
        webSettings.setAllowFileAccess(true);
        // 设置支持缓存
        webSettings.setAppCacheEnabled(true);
        // 开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        // 开启 database storage API 功能
        webSettings.setDatabaseEnabled(true);

        webView.loadUrl(url);
        Log.d("mapweb",  "刚开始url-->" + url);
        // http(s) 链接在本页加载，其他协议交给系统处理
        webView.setWebViewClient(new WebViewClient() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The prefix test on "http" matches both http and https URLs.
                String cureentUrl=request.getUrl().toString();
                Log.d("mapweb","currentUrl:"+cureentUrl);
                if (cureentUrl.startsWith("http")) {
                    return false;
                }else{
                    // The intent carries only the URL as data, so the system picks a handler by
                    // its scheme; when no app can handle it, ActivityNotFoundException is caught
                    // and only logged.
                    Intent intent = new Intent();
                    intent.setData(request.getUrl());
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.d("mapweb", "no activity for:" + cureentUrl);
                    }
                }
                // Both branches return false, so the WebView carries on with the load itself in
                // every case.
                return false;
            }
        });
        webView.setHorizontalScrollBarEnabled(false);//水平不显示小方块
        webView.setVerticalScrollBarEnabled(false); //垂直不显示小方块
    }

    @Override
    public void initListener() {

    }
}

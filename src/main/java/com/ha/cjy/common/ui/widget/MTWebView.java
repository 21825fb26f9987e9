/*
 * WebView whose two constructors both call init. init enables JavaScript and DOM storage, lays
 * pages out at their viewport width zoomed out to fit the screen, and decodes text as UTF-8 when a
 * page declares no encoding.
 */
package com.ha.cjy.common.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 打开了JavaScript、DOM存储并按页面宽度缩放的WebView
 */
public class MTWebView extends WebView {

    public MTWebView(Context context) {
        super(context);
        init();
    }

    public MTWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
    }
}

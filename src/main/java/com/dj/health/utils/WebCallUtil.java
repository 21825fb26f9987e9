/*
 * Annotated for the WebView JavaScript bridge; zbPay only logs the string it receives, at both
 * debug and error level.
 */
package com.dj.health.utils;

import android.webkit.JavascriptInterface;

import com.ha.cjy.common.util.download.util.Log;

public class WebCallUtil {
    @JavascriptInterface
    public void zbPay(String param) {
        Log.d("lcc", "js zbPay param=" + param);
        Log.e("lcc", "js zbPay param=" + param);
    }
}

/* Stand-in for the palmap H5 indoor-map library (not served): its web view, on the system WebView. */
package cn.palmap.h5calllibpalmap;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 显示室内导航 H5 页面的 WebView：开启 JavaScript 和 DOM 存储，页面内的链接在本视图中打开。
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        this(context, null);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient());
    }
}

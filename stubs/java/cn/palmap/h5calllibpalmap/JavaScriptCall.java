/* Stand-in for the palmap H5 indoor-map library (not served): the page's bridge to Bluetooth positioning, a device. */
package cn.palmap.h5calllibpalmap;

import android.content.Context;

/**
 * 室内导航页面与本机蓝牙定位之间的桥。蓝牙信标定位是设备，这里从不扫描，也不向页面报位置：
 * 只持有页面的 WebView，destroy 时释放。
 */
public class JavaScriptCall {
    private Context mContext;
    private X5WebView mWebView;

    /**
     * type 为页面的定位方式编号；这里不定位，不用它。
     */
    public JavaScriptCall(Context context, X5WebView webView, int type) {
        mContext = context;
        mWebView = webView;
    }

    /**
     * 停止蓝牙扫描；这里从未开始扫描，无事可做。
     */
    public void nativeBLEStop() {
    }

    public void destroy() {
        mWebView = null;
        mContext = null;
    }
}

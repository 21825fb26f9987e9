/*
 * Shows a page in a WebView, with its title and content taken from intent extras. A value starting
 * with "http" loads as a URL; any other text is treated as HTML and wrapped in a minimal UTF-8
 * document unless it already begins with "<html>". Every navigation is intercepted. URLs with the
 * JsCallAction prefix run native actions (chat history, medical record, appeal, appraisal events,
 * phone dialog), each reading its argument after the first '=' of the query; all other URLs load
 * in the same view. Closing steps back through web history first, and the reservation id from the
 * intent travels with the appeal event.
 */
package com.dj.health.ui.web;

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
import android.widget.TextView;

import com.dj.health.DJHealthApplication;
import com.dj.health.R;
import com.dj.health.bean.ReservationInfo;
import com.dj.health.constants.Event;
import com.dj.health.tools.IntentUtil;
import com.dj.health.tools.JsCallAction;
import com.dj.health.tools.PhoneTools;
import com.dj.health.utils.CLog;
import com.dj.health.utils.StringUtil;
import com.ha.cjy.common.ui.base.BaseActivity;
import com.ha.cjy.common.ui.widget.MTWebView;

import org.greenrobot.eventbus.EventBus;

public class WebviewActivity extends BaseActivity {

    private TextView btnBack;
    public static final String EXTRA_URL = "EXTRA_URL";
    public static final String EXTRA_TITLE = "EXTRA_TITLE";
    private TextView tvTitle;
    private MTWebView mWebView;

    /**
     * Parsed from the string extra "reservationId"; it stays 0 when that extra is absent or not a
     * number, and it is sent with the appeal event.
     */
    private int reservationId;
    /**
     * Only finish() checks this; the hardware back key in onKeyDown steps back whenever the
     * WebView has history, whatever this value is.
     */
    boolean canWebBack = true;//web页面是否可返回
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_webview);
    }

    @Override
    public void initData() {
        try{
            // The id arrives as text. Integer.valueOf throws on non-numeric input, and the catch
            // swallows it, leaving reservationId at 0; canWebBack has already been read by then.
            String id = getIntent().getStringExtra("reservationId");
            canWebBack = getIntent().getBooleanExtra("canWebBack",true);
            if(!StringUtil.isEmpty(id)){
                reservationId = Integer.valueOf(id);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        // Outside the try, so the page still loads when the id can't be parsed.
        showWebView();
    }

    @Override
    public void initView() {
        mWebView = (MTWebView) findViewById(R.id.webView);
        btnBack = (TextView)findViewById(R.id.btn_back);
        tvTitle = (TextView)findViewById(R.id.tv_title);
    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the overridden finish, so this button walks back through web
                // history before it closes the screen.
                finish();
            }
        });
    }

    @Override
    public void finish() {
        // Every finish call, including the delayed one in submitAppeal, goes back one page instead
        // of closing while history remains and canWebBack is true.
        if(canWebBack && mWebView != null && mWebView.canGoBack()){
            mWebView.goBack();
        }else{
            super.finish();
        }
    }

    private void showWebView(){
        try{
            // The whole body sits in one try block. If the URL extra is missing, urls is null, the
            // startsWith check throws, and neither a page nor the client below is set up.
            String title = getIntent().getStringExtra(EXTRA_TITLE);
            tvTitle.setText(title);
            String urls = getIntent().getStringExtra(EXTRA_URL);
            CLog.e("weburl",urls);
            // The "http" test already covers "https", so any text starting with "http" loads as a
            // URL; "<p>Hi</p>" goes to the HTML branch.
            if(urls.startsWith("https")||urls.startsWith("http")){
                mWebView.loadUrl(urls);
            }else{
                // The check is case-sensitive and allows no leading whitespace. For example,
                // "<p>Hi</p>" becomes the body of a page with a UTF-8 charset and a fixed-scale
                // viewport.
                if(!urls.startsWith("<html>")){
                    urls = "<html>\n" +
                            "<head>\n" +
                            "    <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>\n" +
                            "    <meta name=viewport content=\"width=device-width,initial-scale=1,maximum-scale=1,user-scalable=0\">\n" +
                            "</head>\n" +
                            "<body>"+urls+"</body>\n" +
                            "</html>";
                }
                mWebView.loadDataWithBaseURL(null,urls,"text/html","UTF-8",null);
            }
            mWebView.requestFocus();
            mWebView.setWebViewClient(new WebViewClient(){
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);//加载完毕后面恢复图层渲染方式
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    try{
                        CLog.e("webview-override-url",url);
                        if(!StringUtil.isEmpty(url)){
                            if(url.startsWith(JsCallAction.JS_CALL_ACTION_PREFIX)){//js
                                // All actions share the prefix, so the first startsWith that
                                // matches picks the branch. A prefixed URL that matches none of
                                // them is dropped, and parse errors in the handlers are swallowed
                                // by the catch below.
                                if(url.startsWith(JsCallAction.JS_CALL_ACTION_SKIP_RESERVATION)){
                                    skipChatHistory(url);
                                }else if(url.startsWith(JsCallAction.JS_CALL_ACTION_SUBMIT_APPEAL)){
                                    submitAppeal(url);
                                }else if(url.startsWith(JsCallAction.JS_CALL_ACTION_SUBMIT_SURVEY)){
                                    // A submitted survey and an appraisal update both post the
                                    // same UpdateAppraiseEvent.
                                    EventBus.getDefault().post(new Event.UpdateAppraiseEvent());
                                }else if(url.startsWith(JsCallAction.JS_CALL_ACTION_UPDATE_APPRAISE)){
                                    EventBus.getDefault().post(new Event.UpdateAppraiseEvent());
                                }else if(url.startsWith(JsCallAction.JS_CALL_ACTION_SKIP_MEDICAL_RECORD)){
                                    skipMedicalRecord(url);
                                }else if(url.startsWith(JsCallAction.JS_CALL_ACTION_CALL_PHONE)){
                                    callPhone(url);
                                }
                            }else{
                                view.loadUrl(url);
                            }
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    return true;
                }

                // Logs the certificate problem and refuses to load the page.
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

                    // On API 21 and later, mixed content is switched off for this view before the
                    // load is cancelled.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                    }
                    String message = "SSL Certificate error.";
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
                    message += "\"SSL Certificate Error\" Do you want to continue anyway?.. YES";
                    CLog.e("WebViewActivity", message);
                    handler.cancel();
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    // This overload is only called on API 23 and later, and here it just logs the
                    // error.
                    super.onReceivedError(view, request, error);
                    CLog.e("WebViewActivity", error.toString());
                }


            });
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Takes the text after the first '=' in the query. For example, "...?id=42" gives query
     * "id=42", value "42", and chat history for reservation 42. With "id=1&x=2" the value is
     * "1&x=2", Integer.valueOf throws, and nothing opens.
     */
    private void skipChatHistory(String url){
        int i = url.indexOf("?");
        if(i >= 0){
            String query = url.substring(i+1);
            i = query.indexOf("=");
            if(i >= 0){
                String reservationId = query.substring(i+1);
                ReservationInfo reservationInfo = new ReservationInfo();
                reservationInfo.id = Integer.valueOf(reservationId);
                IntentUtil.startChatHistory(WebviewActivity.this,reservationInfo);
            }
        }
    }

    /**
     * Parses the id the same way as skipChatHistory, then opens the medical record screen for it.
     */
    private void skipMedicalRecord(String url){
        int i = url.indexOf("?");
        if(i >= 0){
            String query = url.substring(i+1);
            i = query.indexOf("=");
            if(i >= 0){
                String reservationId = query.substring(i+1);
                ReservationInfo reservationInfo = new ReservationInfo();
                reservationInfo.id = Integer.valueOf(reservationId);
                if(DJHealthApplication.APP_VERSION_DOCTOR){
                    IntentUtil.startEmr(this,reservationInfo);
                }else{
                    IntentUtil.startEmr(this,reservationInfo);
                }
            }
        }
    }

    private void skipReservationDetail(String url){
        int i = url.indexOf("?");
        if(i >= 0){
            String query = url.substring(i+1);
            i = query.indexOf("=");
            if(i >= 0){
                String reservationId = query.substring(i+1);
                ReservationInfo reservationInfo = new ReservationInfo();
                reservationInfo.id = Integer.valueOf(reservationId);
                IntentUtil.startNoActionReservationDetail(this,reservationInfo,false);
            }
        }
    }

    /**
     * Boolean.valueOf gives true only for "true" in any letter case, and any other value does
     * nothing. On true, the appeal event is posted with the id from the intent, and finish runs
     * 1000 ms later; that finish may go back a page instead of closing.
     */
    private void submitAppeal(String url){
        int i = url.indexOf("?");
        if(i >= 0){
            String query = url.substring(i+1);
            i = query.indexOf("=");
            if(i >= 0){
                String s = query.substring(i+1);
                Boolean aBoolean = Boolean.valueOf(s);
                if(aBoolean){
                    EventBus.getDefault().post(new Event.SubmitAppealEvent(aBoolean,reservationId));
                    mWebView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    },1000);
                }
            }
        }
    }

    private void submitSurvey(String url){
        int i = url.indexOf("?");
        if(i >= 0){
            String query = url.substring(i+1);
            i = query.indexOf("=");
            if(i >= 0){
                String s = query.substring(i+1);
                Boolean aBoolean = Boolean.valueOf(s);
                if(aBoolean){
                    mWebView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    },1000);
                }
            }
        }
    }

    /**
     * The phone string is the raw text after the first '=', with no decoding, so "...?phone=123"
     * passes "123" to the dialog.
     */
    private void callPhone(String url){
        int i = url.indexOf("?");
        if(i >= 0){
            String query = url.substring(i+1);
            i = query.indexOf("=");
            if(i >= 0){
                String phone = query.substring(i+1);
                PhoneTools.showPhoneDialog(WebviewActivity.this,R.layout.activity_webview,phone);
            }
        }
    }

    //为WebView当onKeyDowm时
     @Override
         public boolean onKeyDown(int keyCode, KeyEvent event) {
         // Returning true consumes the key and keeps the activity open; with no history the
         // default back handling runs.
         if (keyCode == KeyEvent.KEYCODE_BACK && mWebView!=null && mWebView.canGoBack()) {
          mWebView.goBack(); // 后退
          return true;
     }
          return super.onKeyDown(keyCode, event);
    }
}

/*
 * Modal consent dialog that loads a web page and reports the user's choice over EventBus.
 * showDialog keeps one tracked instance in a static field and dismisses any earlier one. Each
 * button dismisses the dialog, releases that field if it still points here, and posts
 * ClickAgreeDialogEvent. The page address is given afterwards through bindData.
 */
package com.dj.health.views.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.dj.health.R;
import com.dj.health.constants.Event;
import com.ha.cjy.common.ui.base.BaseDialog;
import com.ha.cjy.common.util.ScreenUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 知情同意书（预约确认页）。页面由 bindData 的地址加载；“同意”关闭弹窗，“不同意”关闭弹窗，
 * 两者都发 ClickAgreeDialogEvent（isCancel：不同意为 true，预约页随之关闭）。
 * 只能用按钮关闭。
 */
public class AgreeInfoDialog extends BaseDialog {
    /**
     * Latest instance from showDialog; cleared only by this dialog's own buttons.
     */
    private static AgreeInfoDialog dialog;
    private WebView webView;
    private Button btnCancel, btnOk;

    public AgreeInfoDialog(@NonNull Context context) {
        super(context);
    }

    public AgreeInfoDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Replaces any earlier instance. Back press and outside touch do not close it, so the consent
     * is always answered.
     */
    public static AgreeInfoDialog showDialog(Context context) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        // Always true here, since any earlier instance was just cleared.
        if (dialog == null) {
            dialog = new AgreeInfoDialog(context, R.style.style_doctor_dialog);
            allowCancelOutside();
        }
        dialog.show();
        return dialog;
    }

    private static void allowCancelOutside() {
        if (dialog != null) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void initDataBeforeView() {
        super.initDataBeforeView();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setGravity(Gravity.CENTER);
        lp.width = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.85);
        // 85% of screen width and 70% of height, e.g. a 1080×1920 screen gives 918×1344.
        lp.height = (int) (ScreenUtil.getScreenHeight(getContext()) * 0.7);
        getWindow().setAttributes(lp);
    }

    @Override
    public void initView() {
        super.initView();
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.dialog_agree_info, null));
        webView = findViewById(R.id.web_view);
        btnCancel = findViewById(R.id.btn_cancel);
        btnOk = findViewById(R.id.btn_ok);
        // Links open inside the dialog rather than in a browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                // Returning true tells WebView the host handled the URL itself.
                return true;
            }
        });
    }

    @Override
    public void initListener() {
        super.initListener();
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Clears the static field only if it still points here, so a newer dialog stays
                // tracked.
                if (dialog == AgreeInfoDialog.this) dialog = null;
                // Posted after dismiss, so listeners get the event with the dialog already closed.
                EventBus.getDefault().post(new Event.ClickAgreeDialogEvent(true));
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (dialog == AgreeInfoDialog.this) dialog = null;
                EventBus.getDefault().post(new Event.ClickAgreeDialogEvent(false));
            }
        });
    }

    public AgreeInfoDialog bindData(String url) {
        // webView is assigned in initView, so this needs initView to have run; otherwise webView
        // is null.
        webView.loadUrl(url);
        return this;
    }
}

/*
 * Permission-settings prompt with a message and two buttons. showDialog replaces any earlier
 * instance held in a static field and sets whether back press and outside touch may cancel it.
 * onDetachedFromWindow clears that field when the tracked dialog's window goes away, whichever way
 * it was closed. The message is set afterwards with bindData.
 */
package com.dj.health.views.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dj.health.R;
import com.ha.cjy.common.ui.base.BaseDialog;
import com.ha.cjy.common.util.ScreenUtil;

/**
 * 权限被拒绝且不再询问时的提示：“去设置”打开本应用的系统设置页，让用户自己打开权限。
 */
public class AppSettingsDialog extends BaseDialog {
    /**
     * Latest instance from showDialog; released when its window detaches.
     */
    private static AppSettingsDialog dialog;
    private TextView tvContent;
    private Button btnCancel, btnOk;

    public AppSettingsDialog(@NonNull Context context) {
        super(context);
    }

    public AppSettingsDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Replaces any earlier instance. isCancel controls both back-press and outside-touch cancel.
     */
    public static AppSettingsDialog showDialog(Context context, boolean isCancel) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        // Always true here, since any earlier instance was just cleared.
        if (dialog == null) {
            dialog = new AppSettingsDialog(context, R.style.style_doctor_dialog);
            allowCancelOutside(isCancel);
        }
        dialog.show();
        return dialog;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the tracked instance clears the field, so a replaced dialog that detaches later
        // does not drop the newer one.
        if (dialog == this) {
            dialog = null;
        }
    }

    private static void allowCancelOutside(boolean isCancel) {
        if (dialog != null) {
            dialog.setCancelable(isCancel);
            dialog.setCanceledOnTouchOutside(isCancel);
        }
    }

    @Override
    public void initDataBeforeView() {
        super.initDataBeforeView();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setGravity(Gravity.CENTER);
        // 75% of screen width, e.g. 810 px on a 1080 px screen; height is left as the window
        // already had it.
        lp.width = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.75);
        getWindow().setAttributes(lp);
    }

    @Override
    public void initView() {
        super.initView();
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.dialog_app_settings, null));
        tvContent = findViewById(R.id.tv_content);
        btnCancel = findViewById(R.id.btn_cancel);
        btnOk = findViewById(R.id.btn_ok);
    }

    @Override
    public void initListener() {
        super.initListener();
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; it posts no event and calls nothing back.
                dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The dialog is dismissed first, then its own context starts the settings screen.
                Context context = getContext();
                // A "package" Uri with this app's package name targets this application's details
                // page.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", context.getPackageName(), null));
                context.startActivity(intent);
            }
        });
    }

    public AppSettingsDialog bindData(String content) {
        // tvContent is assigned in initView, so this needs initView to have run.
        tvContent.setText(content);
        return this;
    }
}

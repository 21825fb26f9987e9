/*
 * Confirms logging out: the confirm button closes the dialog and calls logout on the LoginManager
 * singleton, while the cancel button, back press and outside touch only close it. Nothing is
 * returned to the caller. showDialog closes and discards any earlier instance before showing a new
 * one, and keeps its reference in a static field that onDetachedFromWindow clears.
 */
package com.dj.health.views.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.dj.health.R;
import com.dj.health.tools.login.LoginManager;
import com.ha.cjy.common.ui.base.BaseDialog;
import com.ha.cjy.common.util.ScreenUtil;

/**
 * 退出登录确认。确定后由 LoginManager.logout 请求退出，取消只关闭弹窗。
 */
public class LoginoutDialog extends BaseDialog {
    /**
     * At most one current instance, dropped on detach.
     */
    private static LoginoutDialog dialog;
    private Button btnCancel, btnOk;

    public LoginoutDialog(@NonNull Context context) {
        super(context);
    }

    public LoginoutDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Replaces any earlier instance. Back press and outside touch close it without logging out.
     */
    public static LoginoutDialog showDialog(Context context) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        if (dialog == null) {
            dialog = new LoginoutDialog(context, R.style.style_doctor_dialog);
            allowCancelOutside();
        }
        dialog.show();
        return dialog;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the field only if no later showDialog has replaced this instance.
        if (dialog == this) {
            dialog = null;
        }
    }

    private static void allowCancelOutside() {
        if (dialog != null) {
            // Cancelable, so leaving by back press keeps the user logged in.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public void initDataBeforeView() {
        super.initDataBeforeView();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setGravity(Gravity.CENTER);
        // Width is screen width × 0.75, truncated; 1080 px gives 810 px.
        lp.width = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.75);
        getWindow().setAttributes(lp);
    }

    @Override
    public void initView() {
        super.initView();
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.dialog_loginout, null));
        btnCancel = findViewById(R.id.btn_cancel);
        btnOk = findViewById(R.id.btn_ok);
    }

    @Override
    public void initListener() {
        super.initListener();
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before logout, so the dialog is already closed whatever logout then
                // does.
                dismiss();
                LoginManager.getInstance().logout();
            }
        });
    }
}

/*
 * Shows a one-button notice that only closes itself and reports nothing back, so callers need no
 * listener. showDialog dismisses and discards any earlier instance, then builds and shows a new
 * one. It stores that instance in a static field that onDetachedFromWindow clears, so this class
 * puts at most one notice on screen at a time.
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
import com.ha.cjy.common.ui.base.BaseDialog;
import com.ha.cjy.common.util.ScreenUtil;

/**
 * 不能在线支付的费用（charge_flag "0"）被点到时的提示（FastPayPresenter），只有“知道了”。
 */
public class FastPayDialog extends BaseDialog {
    /**
     * Live instance, or null after detach.
     */
    private static FastPayDialog dialog;
    private Button btnOk;

    public FastPayDialog(@NonNull Context context) {
        super(context);
    }

    public FastPayDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Replaces any earlier instance. Back press and outside touch close it.
     */
    public static FastPayDialog showDialog(Context context) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        if (dialog == null) {
            dialog = new FastPayDialog(context, R.style.style_doctor_dialog);
            allowCancelOutside();
        }
        dialog.show();
        return dialog;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Compares by identity so a superseded dialog that detaches late does not clear its
        // replacement.
        if (dialog == this) {
            dialog = null;
        }
    }

    private static void allowCancelOutside() {
        if (dialog != null) {
            // Back press and outside touch may close it, which has the same effect as the button
            // since no result is sent.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public void initDataBeforeView() {
        super.initDataBeforeView();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setGravity(Gravity.CENTER);
        // 0.75 × screen width, truncated to int; 1080 px gives 810 px.
        lp.width = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.75);
        getWindow().setAttributes(lp);
    }

    @Override
    public void initView() {
        super.initView();
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.dialog_fast_pay, null));
        btnOk = findViewById(R.id.btn_ok);
    }

    @Override
    public void initListener() {
        super.initListener();
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal is the whole action.
                dismiss();
            }
        });
    }
}

/*
 * Centered confirmation dialog with two title lines, a close icon and Cancel/OK buttons, kept to
 * one instance through a static reference. showDialog replaces any earlier instance and sets
 * whether back and outside taps may cancel it. bindData fills the titles using the views found in
 * initView. The user's answer is reported through EventBus after each button dismisses the dialog:
 * OK posts CommonEvent(true), while close and cancel post CommonEvent(false).
 */
package com.dj.health.views.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.constants.Event;
import com.ha.cjy.common.ui.base.BaseDialog;
import com.ha.cjy.common.util.ScreenUtil;

import org.greenrobot.eventbus.EventBus;

public class VerifyDialog extends BaseDialog {
    /**
     * Latest instance; showDialog replaces it and onDetachedFromWindow clears it.
     */
    private static VerifyDialog dialog;
    private ImageView btnClose;
    private TextView tvTitle1;
    private TextView tvTitle2;
    private Button btnCancel, btnOk;

    public VerifyDialog(@NonNull Context context) {
        super(context);
    }

    public VerifyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static VerifyDialog showDialog(Context context, boolean isCancel) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        if (dialog == null) {
            dialog = new VerifyDialog(context, R.style.style_doctor_dialog);
            // isCancel controls both back-key and outside-touch cancellation; with false, the
            // three buttons are the only listeners shown that close it.
            allowCancelOutside(isCancel);
        }
        dialog.show();
        return dialog;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears only its own reference, so a newer dialog's reference survives an older one
        // detaching.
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
        // Width is 75% of the screen width; for example, 1080 pixels gives 810.
        lp.width = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.75);
        getWindow().setAttributes(lp);
    }

    @Override
    public void initView() {
        super.initView();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_verify, null);
        setContentView(view);
        tvTitle1 = findViewById(R.id.tv_title);
        tvTitle2 = findViewById(R.id.tv_title2);
        btnClose = findViewById(R.id.btn_close);
        btnCancel = findViewById(R.id.btn_cancel);
        btnOk = findViewById(R.id.btn_ok);
    }

    @Override
    public void initListener() {
        super.initListener();
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Close and cancel post the same false result, so subscribers cannot tell the two
                // apart.
                EventBus.getDefault().post(new Event.CommonEvent(false));
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                EventBus.getDefault().post(new Event.CommonEvent(false));
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                EventBus.getDefault().post(new Event.CommonEvent(true));
            }
        });

    }

    /**
     * Uses the views assigned in initView and sets both titles as plain text.
     */
    public void bindData(String title1, String title2) {
        tvTitle1.setText(title1);
        tvTitle2.setText(title2);
    }
}

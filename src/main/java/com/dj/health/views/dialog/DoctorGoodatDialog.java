/*
 * Shows a centered, cancelable dialog, 75% of the screen wide, that displays a title and a block
 * of text passed to bindData and closes from its close button. showDialog always replaces an
 * earlier instance, and the static field is cleared when that instance detaches from its window.
 */
package com.dj.health.views.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dj.health.R;
import com.ha.cjy.common.ui.base.BaseDialog;
import com.ha.cjy.common.util.ScreenUtil;

public class DoctorGoodatDialog extends BaseDialog{

    private static DoctorGoodatDialog dialog;

    private TextView tvTitle;

    private TextView tvContent;

    private LinearLayout btnClose;

    public DoctorGoodatDialog(@NonNull Context context) {
        super(context);
    }

    public DoctorGoodatDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Builds a new instance even if one is already showing, dismissing the old one first.
     */
    public static DoctorGoodatDialog showDialog(final Context context) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        if (dialog == null) {
            dialog = new DoctorGoodatDialog(context, R.style.style_doctor_dialog);
            allowCancelOutside();
        }


        dialog.show();
        return dialog;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the reference only if it still points to this instance, so a newer dialog's
        // reference survives an older one detaching.
        if (dialog == this) {
            dialog = null;
        }
    }

    private static void allowCancelOutside() {
        if (dialog != null) {
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
        }

    }

    @Override
    public void initDataBeforeView() {
        super.initDataBeforeView();

        WindowManager.LayoutParams layoutParams;
        layoutParams = this.getWindow().getAttributes();
        this.getWindow().setGravity(Gravity.CENTER);
        // On a 720 px wide screen this gives 540 px.
        layoutParams.width = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.75);
        this.getWindow().setAttributes(layoutParams);
    }

    @Override
    public void initView() {
        super.initView();

        this.setContentView(LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_doctor_detail, null));

        tvTitle = (TextView) this.findViewById(R.id.tv_title);
        tvContent = (TextView) this.findViewById(R.id.tv_content);
        btnClose = (LinearLayout) this.findViewById(R.id.btn_close);
    }

    @Override
    public void initListener() {
        super.initListener();

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Call after initView has run; before that, both text views are null.
     */
    public void bindData(String title, String content) {
        tvTitle.setText(title);
        tvContent.setText(content);
    }
}

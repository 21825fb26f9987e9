/*
 * Shows a full-width, wrap-content popup of example text that closes on a tap inside or outside,
 * and dims the host Activity while it exists. The constructor inflates the layout and configures
 * the window in one pass. The dismiss listener set there undoes the dimming, so the Activity stays
 * dimmed until the popup is dismissed.
 */
package com.dj.health.views.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.dj.health.R;

/**
 * 病情描述示例（预约确认页“示例”下方弹出）。只显示一段示例文字，点弹窗或外部即关闭。
 */
public class ExamplePopupWindow extends PopupWindow {
    /**
     * Host Activity whose window alpha is changed; kept for the dismiss listener.
     */
    private Activity context;

    /**
     * Construction dims the Activity window to 0.8 alpha; dismissal restores it.
     */
    public ExamplePopupWindow(Activity context) {
        super(context);
        this.context = context;
        initalize();
    }

    private void initalize() {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_example, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        initWindow();
    }

    private void initWindow() {
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so outside touches and the back key reach the popup and dismiss it.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // A non-null background lets outside touches dismiss the popup.
        this.setBackgroundDrawable(new ColorDrawable(0x000000));
        backgroundAlpha(context, 0.8f);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(context, 1f);
            }
        });
    }

    // 添加或取消背景透明度
    public void backgroundAlpha(Activity context, float bgAlpha) {
        // Changes the Activity window's alpha, to 0.8 while the popup is up and back to 1
        // afterwards; FLAG_DIM_BEHIND is added on both calls.
        WindowManager.LayoutParams params = context.getWindow().getAttributes();
        params.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(params);
    }
}

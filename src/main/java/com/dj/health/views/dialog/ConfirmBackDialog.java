/*
 * Asks a yes/no confirmation and reports the answer as a ConfirmBackEvent on the default EventBus,
 * so the page learns the result by subscribing rather than through a callback. showDialog builds a
 * new instance each time, dismisses any earlier one and keeps it in a static field that
 * onDetachedFromWindow clears. bindData overwrites the body text that initView set, so it must
 * follow showDialog.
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
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.constants.Event;
import com.ha.cjy.common.ui.base.BaseDialog;
import com.ha.cjy.common.util.ScreenUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 返回确认（视频问诊未结束时返回、删除地址等）。两个按钮都关闭弹窗并发 ConfirmBackEvent：
 * 确定为 true，取消为 false。
 */
public class ConfirmBackDialog extends BaseDialog {
    /**
     * Single current instance, replaced on each showDialog.
     */
    private static ConfirmBackDialog dialog;
    private TextView tvTitle;
    private TextView tvContent;
    private Button btnCancel, btnOk;

    public ConfirmBackDialog(@NonNull Context context) {
        super(context);
    }

    public ConfirmBackDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Replaces any earlier instance. Back press and outside touch close it without an event.
     */
    public static ConfirmBackDialog showDialog(Context context) {
        if (dialog != null) {
            // Closes the old dialog before dropping the reference so its window does not linger.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        if (dialog == null) {
            dialog = new ConfirmBackDialog(context, R.style.style_doctor_dialog);
            allowCancelOutside();
        }
        dialog.show();
        return dialog;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only this instance may clear the field; a dialog replaced earlier might detach after its
        // successor is stored.
        if (dialog == this) {
            dialog = null;
        }
    }

    private static void allowCancelOutside() {
        if (dialog != null) {
            // Cancelling by back press or outside touch posts no event at all, so subscribers must
            // not wait for a false answer in that case.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public void initDataBeforeView() {
        super.initDataBeforeView();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setGravity(Gravity.CENTER);
        lp.width = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.75);
        // Width is 0.75 of the screen; for example, 1080 px gives 810 px.
        getWindow().setAttributes(lp);
    }

    @Override
    public void initView() {
        super.initView();
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.dialog_confirm_back, null));
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        btnCancel = findViewById(R.id.btn_cancel);
        btnOk = findViewById(R.id.btn_ok);
        // Default text; bindData replaces the body.
        tvTitle.setText("提示");
        tvContent.setText("确定要返回吗？");
    }

    @Override
    public void initListener() {
        super.initListener();
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Cancel and confirm both post the event and differ only in the flag; each
                // dismisses the dialog first.
                EventBus.getDefault().post(new Event.ConfirmBackEvent(false));
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                EventBus.getDefault().post(new Event.ConfirmBackEvent(true));
            }
        });
    }

    /**
     * Only the body can be replaced; the title keeps its initView default.
     */
    public ConfirmBackDialog bindData(String content) {
        tvContent.setText(content);
        return this;
    }
}

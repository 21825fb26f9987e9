/*
 * Keeps at most one loading dialog, in a static field. showDialog dismisses any current one, then
 * builds a new one on the given Activity, or failing that on the top activity from
 * ActivitysManager, and shows it only when that activity is not finishing. onDetachedFromWindow
 * and dismissDialog clear the static field. bindData works only after showDialog, because
 * tvMessage is set in initView during create.
 */
package com.ha.cjy.common.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.ha.cjy.common.R;
import com.ha.cjy.common.ui.ActivitysManager;
import com.ha.cjy.common.ui.base.BaseDialog;

/**
 * 全局唯一的加载框。传入的不是Activity时显示在当前界面上，没有界面时只创建不显示
 */
public class LoadingDialog extends BaseDialog {
    private static LoadingDialog dialog;
    private TextView tvMessage;

    public LoadingDialog(Context context) {
        super(context, R.style.style_loading_dialog);
    }

    public static LoadingDialog showDialog(Context context) {
        return showDialog(context, true);
    }

    /**
     * @param isCancel 能否用返回键取消
     */
    public static LoadingDialog showDialog(Context context, boolean isCancel) {
        dismissDialog();
        // A context that is not an Activity falls back to the top activity. If the stack is empty,
        // the plain context is used and the dialog is only created, never shown.
        Activity activity = context instanceof Activity ? (Activity) context : ActivitysManager.getInstance().currentActivity();
        dialog = new LoadingDialog(activity != null ? activity : context);
        dialog.setCancelable(isCancel);
        dialog.setCanceledOnTouchOutside(false);
        if (activity != null && !activity.isFinishing()) {
            dialog.show();
        } else {
            // create() runs onCreate and therefore initView, so bindData still works when nothing
            // is shown.
            dialog.create();
        }
        return dialog;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Compared with this, so an older dialog that detaches late does not clear a newer one.
        if (dialog == this) {
            dialog = null;
        }
    }

    public static void dismissDialog() {
        if (dialog != null) {
            // Any exception from isShowing or dismiss is printed and ignored. The field is cleared
            // either way.
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog = null;
        }
    }

    public static boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.dialog_loading);
        tvMessage = findViewById(R.id.tv_message);
    }

    public LoadingDialog bindData(String message) {
        tvMessage.setText(message);
        return this;
    }
}

/*
 * Shows a centred, non-cancelable two-button prompt and keeps its single live instance in a static
 * field: showDialog replaces and shows it, and dismissDialog and onDetachedFromWindow clear it.
 * Callers chain bindData and setButtonData after showDialog, because those setters write to views
 * that initView looks up. The right button either reports to a ClickListener or, when none is set,
 * asks ReservationUtil whether the bound message's room may be entered. The left button only
 * reports when a listener exists.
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
import com.dj.health.bean.IMMsgInfo;
import com.dj.health.tools.ReservationUtil;
import com.ha.cjy.common.ui.base.BaseDialog;
import com.ha.cjy.common.util.ScreenUtil;

/**
 * 医生呼叫患者（HomePresenter）。两种用法：
 * bindData(IMMsgInfo)：“进入”查询能否进入该预约的房间并进入；
 * bindData(标题, 内容).setButtonData(..).setListener(..)：按钮结果交给 ClickListener，
 * 左边按钮 onClick(true)，右边按钮 onClick(false)。
 * 只能用按钮关闭，进入问诊页时 ChatPresenter 调 dismissDialog。
 */
public class CallPatientDialog extends BaseDialog {
    /**
     * The one current instance; showDialog replaces it, and dismissDialog or detach sets it to
     * null.
     */
    private static CallPatientDialog dialog;
    private TextView tvTitle;
    private TextView tvContent;
    private Button btnCancel, btnOk;
    private IMMsgInfo msgInfo;
    private ClickListener listener;

    public CallPatientDialog(@NonNull Context context) {
        super(context);
    }

    public CallPatientDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Replaces any earlier instance. Back press and outside touch do not close it, so every call
     * gets an answer through a button.
     */
    public static CallPatientDialog showDialog(Context context) {
        // A fresh instance is built on every call, so the message, listener and texts bound to the
        // previous one never carry over.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        if (dialog == null) {
            dialog = new CallPatientDialog(context, R.style.style_doctor_dialog);
            allowCancelOutside();
        }
        dialog.show();
        return dialog;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the reference only while it still points here, so an older instance that detaches
        // after showDialog replaced it cannot drop the newer one.
        if (dialog == this) {
            dialog = null;
        }
    }

    private static void allowCancelOutside() {
        if (dialog != null) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    public static void dismissDialog() {
        // Does nothing when there is no instance; otherwise closes the current one if it is
        // showing and forgets it.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    @Override
    public void initDataBeforeView() {
        super.initDataBeforeView();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setGravity(Gravity.CENTER);
        // Three quarters of the screen width, truncated: a 1080 px screen gives 810, and a 1081 px
        // screen gives 810.75, so 810.
        lp.width = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.75);
        getWindow().setAttributes(lp);
    }

    @Override
    public void initView() {
        super.initView();
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.dialog_call_patient, null));
        tvTitle = findViewById(R.id.tv_title);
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
                // Closes before reporting; with no listener the left button only closes the
                // dialog.
                dismiss();
                if (listener != null) {
                    listener.onClick(true);
                }
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // A set listener takes precedence and msgInfo is then ignored. The room query runs
                // only when no listener was set and bindData(IMMsgInfo) supplied a message; with
                // neither, the button only closes the dialog.
                if (listener != null) {
                    listener.onClick(false);
                } else if (msgInfo != null) {
                    ReservationUtil.searchIsAllowEnterRoom(getContext(), msgInfo);
                }
            }
        });
    }

    /**
     * 医生呼叫消息：“进入”时按消息里的预约进入房间
     */
    public CallPatientDialog bindData(IMMsgInfo msgInfo) {
        this.msgInfo = msgInfo;
        return this;
    }

    public CallPatientDialog bindData(String title, String content) {
        // Writes straight to the views found in initView, so call it on an instance returned by
        // showDialog.
        tvTitle.setText(title);
        tvContent.setText(content);
        return this;
    }

    /**
     * 左、右按钮的文字
     */
    public CallPatientDialog setButtonData(String cancelText, String okText) {
        btnCancel.setText(cancelText);
        btnOk.setText(okText);
        return this;
    }

    public CallPatientDialog setListener(ClickListener listener) {
        this.listener = listener;
        return this;
    }

    public interface ClickListener {
        /**
         * @param closeDialog true：左边按钮（拒绝/取消），false：右边按钮（接受）
         */
        void onClick(boolean closeDialog);
    }
}

/*
 * Builds a full-width popup with call and copy actions, whose work is delegated to listeners
 * passed at construction. The constructor inflates the layout, wires all three buttons to this
 * object's onClick, and dims the host Activity until the popup is dismissed. Each click closes the
 * popup first; the call or copy listener then receives the tapped button as its view.
 */
package com.dj.health.views.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.dj.health.R;

/**
 * 电话号码的底部弹窗（PhoneTools）：呼叫、复制号码、取消。点按钮先关闭弹窗，再执行传入的监听。
 */
public class PhonePopupWindow extends PopupWindow implements View.OnClickListener {
    private Activity context;
    private Button btnCall, btnCopy, btnCancel;
    /**
     * Invoked with the call button's view after the popup has been dismissed.
     */
    private View.OnClickListener callListener;
    /**
     * Invoked with the copy button's view after the popup has been dismissed.
     */
    private View.OnClickListener copyListener;

    /**
     * Construction dims the Activity window to 0.8 alpha; dismissal restores it.
     */
    public PhonePopupWindow(Activity context, View.OnClickListener callListener, View.OnClickListener copyListener) {
        super(context);
        this.context = context;
        this.callListener = callListener;
        this.copyListener = copyListener;
        initalize();
    }

    private void initalize() {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_phone, null);
        btnCall = view.findViewById(R.id.btn_call);
        btnCopy = view.findViewById(R.id.btn_copy);
        btnCancel = view.findViewById(R.id.btn_cancel);
        btnCall.setOnClickListener(this);
        btnCopy.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        setContentView(view);
        initWindow();
    }

    private void initWindow() {
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // A non-null background lets outside touches dismiss the popup.
        this.setBackgroundDrawable(new ColorDrawable(0x000000));
        backgroundAlpha(context, 0.8f);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, including outside touch, so the Activity returns to
                // full opacity.
                backgroundAlpha(context, 1f);
            }
        });
    }

    // 添加或取消背景透明度
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams params = context.getWindow().getAttributes();
        // alpha scales the opacity of the whole Activity window: 0.8 while the popup is open, 1
        // after it closes.
        params.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        // Cancel matches neither branch below, so it only closes the popup.
        dismiss();
        if (v.getId() == R.id.btn_call) {
            callListener.onClick(v);
        } else if (v.getId() == R.id.btn_copy) {
            copyListener.onClick(v);
        }
    }
}

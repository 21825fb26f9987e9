/*
 * Builds a full-width payment-choice popup that reports the choice over EventBus instead of
 * through a callback. The constructor inflates the layout, wires every button to this object's
 * onClick, and dims the host Activity. The dismiss listener restores full opacity however the
 * popup closes. Subscribers to PayTypeEvent receive the chosen payment code.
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
import com.dj.health.constants.Event;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择支付方式的底部弹窗（FastReservationPresenter）。选中后关闭并发 PayTypeEvent：
 * "WX_APP" 微信、"ALI_APP" 支付宝、"BAL" 余额；取消只关闭。
 */
public class PayPopupWindow extends PopupWindow implements View.OnClickListener {
    /**
     * The host Activity. It supplies the inflater and the window whose alpha is changed.
     */
    private Activity context;
    private Button btnWeixin, btnZhifubao, btnBalance, btnCancel;

    /**
     * Construction dims the Activity window to 0.8 alpha; dismissal restores it.
     */
    public PayPopupWindow(Activity context) {
        super(context);
        this.context = context;
        initalize();
    }

    private void initalize() {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_pay, null);
        btnWeixin = view.findViewById(R.id.btn_weixin);
        btnZhifubao = view.findViewById(R.id.btn_zhifubao);
        btnBalance = view.findViewById(R.id.btn_balance);
        btnCancel = view.findViewById(R.id.btn_cancel);
        btnWeixin.setOnClickListener(this);
        btnZhifubao.setOnClickListener(this);
        btnBalance.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        setContentView(view);
        initWindow();
    }

    private void initWindow() {
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take touches and back press first. Together with outside touch,
        // a tap outside the popup closes it.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // A non-null background lets outside touches dismiss the popup.
        this.setBackgroundDrawable(new ColorDrawable(0x000000));
        backgroundAlpha(context, 0.8f);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, including outside touch and back press, so the Activity
                // returns to full opacity.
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
        // Every button dismisses first. The cancel button matches no branch below, so it only
        // closes the popup and posts nothing.
        dismiss();
        int viewId = v.getId();
        if (viewId == R.id.btn_weixin) {
            EventBus.getDefault().post(new Event.PayTypeEvent("WX_APP"));
        } else if (viewId == R.id.btn_zhifubao) {
            EventBus.getDefault().post(new Event.PayTypeEvent("ALI_APP"));
        } else if (viewId == R.id.btn_balance) {
            EventBus.getDefault().post(new Event.PayTypeEvent("BAL"));
        }
    }
}

/*
 * Confirms cancelling a reservation and reports the confirmation as a CancelReservationEvent on
 * the default EventBus; the cancel button, back press and outside touch all close the dialog
 * without posting. A static field keeps at most one live instance from showDialog: each call
 * dismisses the old one and builds a new one, and onDetachedFromWindow releases it. bindData may
 * be chained after showDialog because it only stores the reservation for later use.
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
import com.dj.health.bean.ReservationInfo;
import com.dj.health.constants.Event;
import com.ha.cjy.common.ui.base.BaseDialog;
import com.ha.cjy.common.util.ScreenUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 取消预约确认。确定后关闭并发 CancelReservationEvent，带上 bindData 给的预约（没给时为 null，
 * 详情页、聊天页取消的是自己当前的预约）；取消只关闭弹窗。
 */
public class CancelReservationDialog extends BaseDialog {
    /**
     * Latest instance from showDialog; onDetachedFromWindow and the next showDialog both drop it.
     */
    private static CancelReservationDialog dialog;
    private Button btnCancel, btnOk;
    private ReservationInfo reservationInfo;

    public CancelReservationDialog(@NonNull Context context) {
        super(context);
    }

    public CancelReservationDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Replaces any earlier instance. Back press and outside touch close it without an event.
     */
    public static CancelReservationDialog showDialog(Context context) {
        // Dismisses and discards the earlier dialog so two confirmations are never stacked; the
        // null check that follows then always builds a new instance.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        if (dialog == null) {
            dialog = new CancelReservationDialog(context, R.style.style_doctor_dialog);
            allowCancelOutside();
        }
        dialog.show();
        return dialog;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Identity check: a replaced instance that detaches late must not set to null the field
        // that now holds its successor.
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
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setGravity(Gravity.CENTER);
        // For example, a 1440 px wide screen yields a 1080 px dialog; the int cast truncates any
        // fraction.
        lp.width = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.75);
        getWindow().setAttributes(lp);
    }

    @Override
    public void initView() {
        super.initView();
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.dialog_cancel_reservation, null));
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
                // reservationInfo is read at click time, so the latest bindData value wins.
                dismiss();
                EventBus.getDefault().post(new Event.CancelReservationEvent(reservationInfo));
            }
        });
    }

    public CancelReservationDialog bindData(ReservationInfo reservationInfo) {
        this.reservationInfo = reservationInfo;
        return this;
    }
}

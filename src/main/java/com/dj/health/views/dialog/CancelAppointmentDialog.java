/*
 * Asks the user to confirm cancelling an exam appointment and, on confirmation, sends the choice
 * over the default EventBus instead of through a callback, so whichever subscriber acts on it does
 * not depend on this dialog. showDialog keeps one live instance in a static field and replaces any
 * earlier one; onDetachedFromWindow clears that field. setAppointment is chained after showDialog
 * to say which appointment the event carries.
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
import com.dj.health.bean.ExamAppointsInfo;
import com.dj.health.constants.Event;
import com.ha.cjy.common.ui.base.BaseDialog;
import com.ha.cjy.common.util.ScreenUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 取消检查预约确认（AppointmentsAdapter）。确定后关闭并发 CancelAppointmentsEvent，带上
 * setAppointment 给的检查预约；取消只关闭弹窗。
 */
public class CancelAppointmentDialog extends BaseDialog {
    /**
     * Current instance; showDialog sets it, and detach clears it only when it still refers to this
     * object.
     */
    private static CancelAppointmentDialog dialog;
    private Button btnCancel, btnOk;
    private ExamAppointsInfo appointment;

    public CancelAppointmentDialog(@NonNull Context context) {
        super(context);
    }

    public CancelAppointmentDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Replaces any earlier instance. Back press and outside touch close it without an event.
     */
    public static CancelAppointmentDialog showDialog(Context context) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        if (dialog == null) {
            dialog = new CancelAppointmentDialog(context, R.style.style_doctor_dialog);
            allowCancelOutside();
        }
        dialog.show();
        return dialog;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // An instance replaced by a later showDialog may detach afterwards; the identity check
        // keeps it from clearing the newer reference.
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
        // 75% of the screen width, cast down to whole pixels; for example, 720 px gives 540.
        lp.width = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.75);
        getWindow().setAttributes(lp);
    }

    @Override
    public void initView() {
        super.initView();
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.dialog_cancel_appointment, null));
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
                // The event is posted even if setAppointment was never called, and in that case it
                // carries null.
                dismiss();
                EventBus.getDefault().post(new Event.CancelAppointmentsEvent(appointment));
            }
        });
    }

    /**
     * Only stores the reference; the appointment is read when the confirm button is clicked, so it
     * may be set any time before then.
     */
    public CancelAppointmentDialog setAppointment(ExamAppointsInfo appointment) {
        this.appointment = appointment;
        return this;
    }
}

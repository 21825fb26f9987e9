/*
 * Asks for confirmation before an outpatient appointment is submitted, keeping one instance in a
 * static slot. showDialog replaces any earlier instance and shows a new one. The caller then sets
 * the summary with bindData and the action with setClickCallback, both on the returned object.
 * Only the confirm button reaches the callback; cancel, back press and outside touch just close
 * the dialog. onDetachedFromWindow releases the slot when this instance goes away.
 */
package com.dj.health.views.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.tools.ImageChangeUtil;
import com.ha.cjy.common.ui.base.BaseDialog;
import com.ha.cjy.common.util.ScreenUtil;

/**
 * 门诊预约提交前的确认（MzyyDoctorDetailPresenter）：就诊人、时间、科室、医生、挂号费。
 * “确认预约”关闭并调 OnClickCallback，取消只关闭弹窗。
 */
public class MzyyConfirmReservationDialog extends BaseDialog {
    /**
     * The single tracked instance. showDialog clears it before making a new one, and
     * onDetachedFromWindow clears it when this instance detaches.
     */
    private static MzyyConfirmReservationDialog dialog;
    private TextView tvPatient, tvTime, tvDept, tvDoctor, tvFee;
    private Button btnCancel, btnOk;
    /**
     * Optional. When it is null, the confirm button only closes the dialog.
     */
    private OnClickCallback clickCallback;

    public MzyyConfirmReservationDialog(@NonNull Context context) {
        super(context);
    }

    public MzyyConfirmReservationDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Replaces any earlier instance. Back press and outside touch close it without submitting.
     */
    public static MzyyConfirmReservationDialog showDialog(Context context) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        if (dialog == null) {
            dialog = new MzyyConfirmReservationDialog(context, R.style.style_doctor_dialog);
            allowCancelOutside();
        }
        dialog.show();
        return dialog;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The identity check keeps a late detach of a replaced dialog from clearing the newer one.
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
        // 80% of the screen width, for example 864 px on a 1080 px screen.
        lp.width = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.8);
        getWindow().setAttributes(lp);
    }

    @Override
    public void initView() {
        super.initView();
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.dialog_mzyy_confirm_reservation, null));
        tvPatient = findViewById(R.id.tv_patient);
        tvTime = findViewById(R.id.tv_time);
        tvDept = findViewById(R.id.tv_dept);
        tvDoctor = findViewById(R.id.tv_doctor);
        tvFee = findViewById(R.id.tv_fee);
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
                // The dialog is dismissed before the callback runs, so anything the callback shows
                // appears after this dialog has begun closing.
                dismiss();
                if (clickCallback != null) {
                    clickCallback.onClick();
                }
            }
        });
    }

    /**
     * Each value gets its Chinese label as a prefix, so a patient name of 张三 shows as "就诊人：张三". A
     * null argument is concatenated as the text "null". The TextViews come from initView, so this
     * must run after the dialog is created.
     */
    public MzyyConfirmReservationDialog bindData(String patientName, String time, String deptName, String doctorName, String fee) {
        tvPatient.setText("就诊人：" + patientName);
        tvTime.setText("就诊时间：" + time);
        tvDept.setText("科室：" + deptName);
        tvDoctor.setText("医生：" + doctorName);
        // Same fee text as the shift rows on the doctor page.
        tvFee.setText(Html.fromHtml(getContext().getString(R.string.txt_mzyy_fee, ImageChangeUtil.getMainColorStr(getContext()), fee)));
        return this;
    }

    /**
     * The field is read only when confirm is pressed, so it can be set before or after bindData,
     * and the last value set wins.
     */
    public MzyyConfirmReservationDialog setClickCallback(OnClickCallback clickCallback) {
        this.clickCallback = clickCallback;
        return this;
    }

    public interface OnClickCallback {
        void onClick();
    }
}

/*
 * Shows a centered confirmation dialog that asks whether to call a patient and reports the answer
 * over EventBus. showDialog closes any earlier instance, builds a new cancelable one and shows it;
 * callers then pass the reservation ID with bindData(int). Both buttons dismiss the dialog and
 * post a ConfirmCallEvent that carries the choice (true for OK, false for cancel) and the stored
 * reservation ID. The static field keeps the single current instance and is cleared when that
 * instance leaves its window.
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

public class ConfirmCallDialog extends BaseDialog{

    /**
     * The instance most recently created by showDialog, or null once it has detached; only one is
     * kept at a time.
     */
    private static ConfirmCallDialog dialog;

    private TextView tvTitle;

    private TextView tvContent;

    private Button btnCancel;

    private Button btnOk;

    /**
     * Stays 0 unless bindData(int) is called before a button is tapped, and it is sent with either
     * answer.
     */
    private int reservationId;//预约单ID
    public ConfirmCallDialog(@NonNull Context context) {
        super(context);
    }

    public ConfirmCallDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Returns a freshly built dialog every time, so fields such as reservationId never carry over
     * from an earlier showing.
     */
    public static ConfirmCallDialog showDialog(final Context context) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        if (dialog == null) {
            dialog = new ConfirmCallDialog(context, R.style.style_doctor_dialog);
            allowCancelOutside();
        }


        dialog.show();
        return dialog;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The identity check keeps an older dialog, detaching after a newer one was shown, from
        // clearing the newer reference.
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
        // Width is 75% of the screen width, truncated: a 1080 px wide screen gives 810 px.
        layoutParams.width = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.75);
        this.getWindow().setAttributes(layoutParams);
    }

    @Override
    public void initView() {
        super.initView();

        this.setContentView(LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_confirm_back, null));

        tvTitle = (TextView) this.findViewById(R.id.tv_title);
        tvContent = (TextView) this.findViewById(R.id.tv_content);
        btnCancel = (Button) this.findViewById(R.id.btn_cancel);
        btnOk = (Button) this.findViewById(R.id.btn_ok);
        btnCancel.setTextColor(getContext().getResources().getColor(R.color.color_gray));
        btnOk.setTextColor(getContext().getResources().getColor(R.color.color_home_red));

        // Replaces the layout's body text with the call-patient prompt; a later bindData(String)
        // overrides it.
        bindData(getContext().getString(R.string.txt_call_patient_content));
    }

    @Override
    public void initListener() {
        super.initListener();

        // Needs btnCancel and btnOk to have been assigned by initView, or the listener calls fail
        // with a null reference.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

                EventBus.getDefault().post(new Event.ConfirmCallEvent(false, reservationId));
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

                EventBus.getDefault().post(new Event.ConfirmCallEvent(true, reservationId));
            }
        });
    }

    public void bindData(int reservationId) {
        this.reservationId = reservationId;
    }

    /**
     * Works only after initView has found the text views; earlier, tvTitle is null.
     */
    public void bindData(String title, String content) {
        tvTitle.setText(title);
        tvContent.setText(content);
    }

    public void bindData(String content) {
        tvContent.setText(content);
    }
}

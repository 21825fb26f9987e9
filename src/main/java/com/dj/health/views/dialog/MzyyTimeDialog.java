/*
 * Lets the user pick an outpatient visit time from rows built at runtime. showDialog shows a fresh
 * single instance, and bindData fills its container with one button per time entry. Tapping an
 * enabled button closes the dialog and passes that entry to the callback. Fully booked times stay
 * visible but disabled. The static slot is cleared when the instance detaches.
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
import android.widget.LinearLayout;

import com.dj.health.R;
import com.dj.health.bean.mzyy.MzyyTimeInfo;
import com.ha.cjy.common.ui.base.BaseDialog;
import com.ha.cjy.common.util.ScreenUtil;

import java.util.List;

/**
 * 门诊预约选择就诊时间（MzyyDoctorDetailPresenter）。每个时间一行，isEnabled 为 "1" 的可点，
 * 点中即关闭并交给 OnClickCallback。
 */
public class MzyyTimeDialog extends BaseDialog {
    private static MzyyTimeDialog dialog;
    private LinearLayout layoutTime;
    /**
     * Optional. When it is null, tapping a time only closes the dialog.
     */
    private OnClickCallback clickCallback;

    public MzyyTimeDialog(@NonNull Context context) {
        super(context);
    }

    public MzyyTimeDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Replaces any earlier instance. Back press and outside touch close it without a choice.
     */
    public static MzyyTimeDialog showDialog(Context context) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        if (dialog == null) {
            dialog = new MzyyTimeDialog(context, R.style.style_doctor_dialog);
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
        // 75% of the screen width, for example 810 px on a 1080 px screen, a little narrower than
        // the 80% confirmation dialog.
        lp.width = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.75);
        getWindow().setAttributes(lp);
    }

    @Override
    public void initView() {
        super.initView();
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.dialog_mzyy_time, null));
        layoutTime = findViewById(R.id.layout_time);
    }

    /**
     * Rebuilds one row per time. A time whose isEnabled is not "1" is shown but cannot be picked.
     */
    public MzyyTimeDialog bindData(List<MzyyTimeInfo> list) {
        // The container is cleared first, so calling bindData again replaces the rows instead of
        // appending. An empty list leaves no rows.
        layoutTime.removeAllViews();
        // info is final and captured per iteration, so each row's listener reports its own entry
        // rather than the last one in the list.
        for (final MzyyTimeInfo info : list) {
            Button btnTime = new Button(getContext());
            // The constant is placed first in the comparison, so a null isEnabled counts as not
            // enabled instead of throwing.
            boolean enabled = "1".equals(info.isEnabled);
            // A fully booked time such as "09:00" reads "09:00（已约满）".
            btnTime.setText(enabled ? info.timeStr : info.timeStr + "（已约满）");
            // A disabled button receives no clicks, so the listener below fires only for enabled
            // entries.
            btnTime.setEnabled(enabled);
            btnTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissed before the callback runs, so the chosen entry arrives after the
                    // dialog has begun closing.
                    dismiss();
                    if (clickCallback != null) {
                        clickCallback.onClick(info);
                    }
                }
            });
            layoutTime.addView(btnTime, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        return this;
    }

    public MzyyTimeDialog setClickCallback(OnClickCallback clickCallback) {
        this.clickCallback = clickCallback;
        return this;
    }

    public interface OnClickCallback {
        void onClick(MzyyTimeInfo info);
    }
}

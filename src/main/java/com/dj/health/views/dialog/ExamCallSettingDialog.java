/*
 * Shows a full-width sheet at the bottom of the screen with three options: none (-1), one (1) and
 * two (2). The chosen option is stored as an int under the "share_pre_exam_call_setting"
 * preference. setData reads that preference and colors the option matching the stored value red
 * and the rest black. Tapping an option writes its value and redraws the colors without closing.
 * The background and the cancel button close the dialog. This class is its own click listener for
 * all five views.
 */
package com.dj.health.views.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dj.health.R;
import com.ha.cjy.common.ui.base.BaseDialog;
import com.ha.cjy.common.util.SharedPreUtil;

public class ExamCallSettingDialog extends BaseDialog implements View.OnClickListener {

    private static ExamCallSettingDialog dialog;

    private RelativeLayout layoutRoot;

    private LinearLayout layoutOne;

    private LinearLayout layoutTwo;

    private LinearLayout layoutNone;

    private TextView btnCancel;

    /**
     * Set in initalize and used by setData for the option labels.
     */
    private Context context;

    public ExamCallSettingDialog(@NonNull Context context) {
        super(context);
    }

    public ExamCallSettingDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public static ExamCallSettingDialog showDialog(final Context context) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        if (dialog == null) {
            dialog = new ExamCallSettingDialog(context, R.style.style_doctor_dialog);
            allowCancelOutside();
        }


        dialog.show();
        return dialog;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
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
        this.getWindow().setGravity(Gravity.BOTTOM);
        // MATCH_PARENT makes the sheet span the full screen width.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        this.getWindow().setAttributes(layoutParams);
    }

    @Override
    public void initView() {
        super.initView();

        initalize();
    }

    @Override
    public void initListener() {
        super.initListener();

        // layoutRoot takes taps that land outside the option and cancel views, which lets tapping
        // the background close the dialog.
        layoutRoot.setOnClickListener(this);
        layoutNone.setOnClickListener(this);
        layoutOne.setOnClickListener(this);
        layoutTwo.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

    }

    private void initalize() {

        this.context = getContext();
        View parent = LayoutInflater.from(context).inflate(R.layout.dialog_exam_call_action, null);
        setContentView(parent);

        layoutRoot = (RelativeLayout) parent.findViewById(R.id.layout_root);
        btnCancel = (TextView) parent.findViewById(R.id.btn_cancel);

        layoutOne = (LinearLayout) parent.findViewById(R.id.layout_one);
        layoutTwo = (LinearLayout) parent.findViewById(R.id.layout_two);
        layoutNone = (LinearLayout) parent.findViewById(R.id.layout_none);
        setData();
    }

    private void setData() {

        // If the stored value is anything other than -1, 1 or 2, no option is highlighted.
        int index = SharedPreUtil.getInt(getContext(), "share_pre_exam_call_setting");
        if (null != layoutNone) {
            // Each option layout contains its own tv_action, so the same id is looked up within
            // each layout separately.
            TextView tvAction = (TextView) layoutNone.findViewById(R.id.tv_action);
            tvAction.setTextColor(getContext().getResources().getColor(R.color.color_black));
            tvAction.setText(context.getString(R.string.txt_call_before_none));

            if ((index == -1)) {

                tvAction.setTextColor(getContext().getResources().getColor(R.color.color_home_red));
            }
        }

        if (null != layoutOne) {
            TextView tvAction = (TextView) layoutOne.findViewById(R.id.tv_action);
            tvAction.setTextColor(getContext().getResources().getColor(R.color.color_black));
            tvAction.setText(context.getString(R.string.txt_call_before_one));

            if ((index == 1)) {

                tvAction.setTextColor(getContext().getResources().getColor(R.color.color_home_red));
            }
        }

        if (null != layoutTwo) {
            TextView tvAction = (TextView) layoutTwo.findViewById(R.id.tv_action);
            tvAction.setTextColor(getContext().getResources().getColor(R.color.color_black));
            tvAction.setText(context.getString(R.string.txt_call_before_two));

            if ((index == 2)) {

                tvAction.setTextColor(getContext().getResources().getColor(R.color.color_home_red));
            }
        }
    }

    @Override
    public void onClick(View view) {

        // Every branch falls through to setData, so even after a dismissal the labels are redrawn
        // from the stored value.
        int i = view.getId();

        if (i == R.id.layout_root) {//退出
            dismiss();

        } else if (i == R.id.btn_cancel) {
            dismiss();

        } else if (i == R.id.layout_none) {
            // Saving does not close the dialog; setData below then moves the red highlight to the
            // option just chosen.
            SharedPreUtil.put(getContext(), "share_pre_exam_call_setting", -1);

        } else if (i == R.id.layout_one) {
            SharedPreUtil.put(getContext(), "share_pre_exam_call_setting", 1);

        } else if (i == R.id.layout_two) {
            SharedPreUtil.put(getContext(), "share_pre_exam_call_setting", 2);
        }

        setData();
    }
}

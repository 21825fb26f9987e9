/*
 * Bottom-anchored, full-width action sheet with rows for save advice, finish consultation, cancel
 * reservation and appeal, kept to one instance through a static reference. showDialog replaces any
 * earlier instance and shows a cancellable one. initView inflates the layout, labels the rows and
 * applies the app-specific appeal rule. Callers then use setDoctorAction and the enable setters to
 * choose which rows appear. Each click dismisses the sheet, then posts an EventBus event or opens
 * CancelReservationDialog for the chosen row.
 */
package com.dj.health.views.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.constants.Event;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.base.BaseDialog;

import org.greenrobot.eventbus.EventBus;

public class TitleActionDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Most recent instance; showDialog replaces it and onDetachedFromWindow clears it.
     */
    private static TitleActionDialog dialog;

    private RelativeLayout layoutRoot;
    private LinearLayout layoutSaveAdvise;
    private LinearLayout layoutFinish;
    private LinearLayout layoutCancel;
    private LinearLayout layoutAppeal;
    private TextView btnCancel;

    private boolean isDoctorAction;//=true--医生医疗动作，否则--患者动作
    /**
     * Set in initalize from getContext(); used for strings, colours and the follow-up dialog.
     */
    private Context context;

    public TitleActionDialog(@NonNull Context context) {
        super(context);
    }

    public TitleActionDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static TitleActionDialog showDialog(Context context) {
        // Any earlier instance is dismissed and discarded, so only one sheet is ever shown.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        if (dialog == null) {
            dialog = new TitleActionDialog(context, R.style.style_doctor_dialog);
            allowCancelOutside();
        }
        dialog.show();
        return dialog;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the static only while it still refers to this instance, so a newer sheet's
        // reference survives an older one detaching.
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
        getWindow().setGravity(Gravity.BOTTOM);
        // Full width combined with bottom gravity makes the window sit along the bottom edge of
        // the screen.
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }

    @Override
    public void initView() {
        super.initView();
        initalize();
    }

    @Override
    public void initListener() {
        super.initListener();
        // The root and the cancel button have no branch in onClick, so tapping them only dismisses
        // the sheet.
        layoutRoot.setOnClickListener(this);
        layoutSaveAdvise.setOnClickListener(this);
        layoutFinish.setOnClickListener(this);
        layoutCancel.setOnClickListener(this);
        layoutAppeal.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    private void initalize() {
        context = getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_action, null);
        setContentView(view);

        layoutRoot = view.findViewById(R.id.layout_root);
        layoutSaveAdvise = view.findViewById(R.id.layout_save_advise);
        layoutFinish = view.findViewById(R.id.layout_finish);
        layoutCancel = view.findViewById(R.id.layout_cancel);
        layoutAppeal = view.findViewById(R.id.layout_appeal);
        btnCancel = view.findViewById(R.id.btn_cancel);
        // Must run after the findViewById calls above, because it fills each row's tv_action
        // label.
        setData();
    }

    private void setData() {
        if (layoutSaveAdvise != null) {
            TextView tvAction = layoutSaveAdvise.findViewById(R.id.tv_action);
            tvAction.setText(context.getString(R.string.txt_save_advise));
        }
        if (layoutCancel != null) {
            TextView tvAction = layoutCancel.findViewById(R.id.tv_action);
            tvAction.setText(context.getString(R.string.txt_cancel_reservation));
        }
        if (layoutAppeal != null) {
            TextView tvAction = layoutAppeal.findViewById(R.id.tv_action);
            tvAction.setText(context.getString(R.string.txt_appeal));
        }
        setAppeal(true);
    }

    private void setAppeal(boolean isDoctorApp) {
        // Jyfy builds never show the appeal row, and Zsy builds follow the flag. For any other
        // app, the visibility stays as the layout or earlier calls left it.
        if (Util.isJyfy(getContext())) {
            layoutAppeal.setVisibility(View.GONE);
        } else {
            if (Util.isZsy(getContext())) {
                layoutAppeal.setVisibility(isDoctorApp ? View.VISIBLE : View.GONE);
            }
        }
    }

    public void setDoctorAction(boolean isDoctor) {
        this.isDoctorAction = isDoctor;
        // Doctor mode shows finish and hides cancel and appeal; it also shows save advice, except
        // in the Zsy app. Patient mode shows only cancel, plus appeal as setAppeal decides.
        if (isDoctorAction) {
            //判断App
            if (Util.isZsy(context)) {
                layoutSaveAdvise.setVisibility(View.GONE);
            } else {
                layoutSaveAdvise.setVisibility(View.VISIBLE);
            }
            layoutFinish.setVisibility(View.VISIBLE);
            layoutCancel.setVisibility(View.GONE);
            layoutAppeal.setVisibility(View.GONE);
        } else {
            layoutSaveAdvise.setVisibility(View.GONE);
            layoutFinish.setVisibility(View.GONE);
            layoutCancel.setVisibility(View.VISIBLE);
            // Always passes true, so in the Zsy app the appeal row becomes visible for patients as
            // well.
            setAppeal(true);
        }
    }

    //enable: 设置“取消预约”是否可点击
    public void setCancelEnable(boolean enable) {
        layoutCancel.setEnabled(enable);
        layoutCancel.setClickable(enable);
        TextView tvAction = layoutCancel.findViewById(R.id.tv_action);
        // Disabling also removes the row from the layout with GONE, so the grey colour set below
        // shows only if other code later makes the row visible again. setAppealEnable, by
        // contrast, keeps its row visible and changes only the colour.
        if (enable) {
            layoutCancel.setVisibility(View.VISIBLE);
            tvAction.setTextColor(context.getResources().getColor(R.color.color_home_red));
        } else {
            layoutCancel.setVisibility(View.GONE);
            tvAction.setTextColor(context.getResources().getColor(R.color.color_gray_79));
        }
    }

    //申诉可点击
    public void setAppealEnable(boolean enable) {
        layoutAppeal.setEnabled(enable);
        layoutAppeal.setClickable(enable);
        TextView tvAction = layoutAppeal.findViewById(R.id.tv_action);
        if (enable) {
            tvAction.setTextColor(context.getResources().getColor(R.color.color_home_red));
        } else {
            tvAction.setTextColor(context.getResources().getColor(R.color.color_gray_79));
        }
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The sheet is dismissed before any action, so every tap closes it, including taps on ids
        // with no branch. CancelReservationDialog therefore opens after this sheet has closed.
        dismiss();
        //保存医嘱
        if (viewId == R.id.layout_save_advise) {
            Event.WriteAdviseEvent event = new Event.WriteAdviseEvent();
            EventBus.getDefault().post(event);

            //结束接诊
        } else if (viewId == R.id.layout_finish) {
            // Uses the same event and argument as the popup window's finish action.
            Event.FinishClinicEvent event = new Event.FinishClinicEvent(3);
            EventBus.getDefault().post(event);

            //取消预约
        } else if (viewId == R.id.layout_cancel) {
            // Uses the context captured in initalize, which is the one this dialog was created
            // with.
            CancelReservationDialog.showDialog(context);

            //申诉
        } else if (viewId == R.id.layout_appeal) {
            EventBus.getDefault().post(new Event.AppealEvent());
        }

    }
}

/*
 * Compact popup version of the consultation action menu, with finish, cancel-reservation and
 * appeal rows, built entirely in the constructor. Creating it inflates and labels the rows, wraps
 * its size and makes it focusable and outside-touchable. It also immediately dims the host
 * activity to 0.8 alpha, and dismissal restores alpha 1. showAtBottom places it under an anchor
 * view, while setDoctorAction and the enable setters choose and style the rows. Each click
 * dismisses the popup before posting an EventBus event or opening CancelReservationDialog.
 */
package com.dj.health.views.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.constants.Event;

import org.greenrobot.eventbus.EventBus;

public class TitleActionPopWindow extends PopupWindow implements View.OnClickListener {
    private LinearLayout layoutFinish;
    private LinearLayout layoutCancel;
    private LinearLayout layoutAppeal;

    private boolean isDoctorAction;//=true--医生医疗动作，否则--患者动作
    /**
     * Must be an Activity, because initWindow casts it to dim that activity's window.
     */
    private Context context;

    public TitleActionPopWindow(Context context) {
        super(context);
        this.context = context;
        initalize();
    }

    private void initalize() {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_action, null);
        layoutFinish = view.findViewById(R.id.layout_finish);
        layoutCancel = view.findViewById(R.id.layout_cancel);
        layoutAppeal = view.findViewById(R.id.layout_appeal);
        // Listeners can be attached before setContentView, since they need only the row views and
        // not the window.
        layoutFinish.setOnClickListener(this);
        layoutCancel.setOnClickListener(this);
        layoutAppeal.setOnClickListener(this);
        initData();

        // Set after the labels are filled, so the content is complete when installed.
        setContentView(view);
        initWindow();
    }

    private void initData() {
        if (layoutCancel != null) {
            TextView tvAction = layoutCancel.findViewById(R.id.tv_action);
            tvAction.setText(context.getString(R.string.txt_cancel_reservation));
        }
        if (layoutAppeal != null) {
            TextView tvAction = layoutAppeal.findViewById(R.id.tv_action);
            tvAction.setText(context.getString(R.string.txt_appeal));
        }
    }


    private void initWindow() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        //设置PopupWindow窗口高度和宽度
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        //设置焦点
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();

        ColorDrawable drawable = new ColorDrawable(0x000000);
        this.setBackgroundDrawable(drawable);
        // Dimming starts when the popup is constructed, not when it is shown. An instance that is
        // created but never shown therefore leaves the activity at 0.8 alpha until it is
        // dismissed.
        backgroundAlpha((Activity)context, 0.8f);

        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                //设置屏幕透明度
                backgroundAlpha((Activity) context, 1f);
            }
        });
    }

    // 添加或取消背景透明度
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams params = context.getWindow().getAttributes();
        params.alpha = bgAlpha;
        // FLAG_DIM_BEHIND is added on every call, including when restoring alpha 1, so only the
        // alpha value changes between calls.
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(params);
    }

    public  void showAtBottom(View v) {
        // getWidth() returns the WRAP_CONTENT value set in initWindow (-2), not a measured width.
        // A 200-pixel anchor therefore gives an x offset of |(200 + 2) / 2| = 101, and the y
        // offset moves the popup 28 pixels up over the anchor.
        this.showAsDropDown(v, Math.abs((v.getWidth()-this.getWidth())/2), -28);
    }

    public void setDoctorAction(boolean isDoctor) {
        this.isDoctorAction = isDoctor;
        // Doctor mode makes the cancel and appeal rows INVISIBLE, so they still take up space.
        // Patient mode removes finish with GONE and hides the appeal row's tv_line separator.
        if (isDoctorAction) {
            layoutFinish.setVisibility(View.VISIBLE);
            layoutCancel.setVisibility(View.INVISIBLE);
            layoutAppeal.setVisibility(View.INVISIBLE);
        } else {
            layoutFinish.setVisibility(View.GONE);
            layoutCancel.setVisibility(View.VISIBLE);
            layoutAppeal.setVisibility(View.VISIBLE);
            layoutAppeal.findViewById(R.id.tv_line).setVisibility(View.GONE);
        }
    }

    //enable: 设置“取消预约”是否可点击
    public void setCancelEnable(boolean enable) {
        // Unlike the sheet dialog, disabling keeps the row visible and only greys the text; white
        // is the enabled colour.
        layoutCancel.setEnabled(enable);
        layoutCancel.setClickable(enable);
        TextView tvAction = layoutCancel.findViewById(R.id.tv_action);
        if (enable) {
            tvAction.setTextColor(context.getResources().getColor(R.color.color_white));
        } else {
            tvAction.setTextColor(context.getResources().getColor(R.color.color_gray));
        }
    }

    //申诉可点击
    public void setAppealEnable(boolean enable) {
        layoutAppeal.setEnabled(enable);
        layoutAppeal.setClickable(enable);
        TextView tvAction = layoutAppeal.findViewById(R.id.tv_action);
        if (enable) {
            tvAction.setTextColor(context.getResources().getColor(R.color.color_white));
        } else {
            tvAction.setTextColor(context.getResources().getColor(R.color.color_gray));
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Every tap closes the popup first, which also restores the activity alpha through the
        // dismiss listener.
        dismiss();
        //结束接诊
        if (viewId == R.id.layout_finish) {
            Event.FinishClinicEvent event = new Event.FinishClinicEvent(3);
            EventBus.getDefault().post(event);

        //取消预约
        }else if (viewId == R.id.layout_cancel) {
            CancelReservationDialog.showDialog(context);

        //申诉
        } else if (viewId == R.id.layout_appeal) {
            EventBus.getDefault().post(new Event.AppealEvent());
        }
    }
}

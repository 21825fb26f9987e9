/*
 * A dialog anchored to the bottom of the screen for choosing a start and end date with a date
 * picker embedded in it. Tapping the start or end label selects which end the picker edits. Each
 * picker change records the date, writes it as a string into the selected end and redraws both
 * labels, highlighting the selected one in the main color. OK fills the selected end from the
 * picker's last date if that end is still empty, then posts a SelectDateRangeEvent with both
 * strings. The static field holds the one instance that is showing.
 */
package com.dj.health.views.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.dj.health.R;
import com.dj.health.constants.Event;
import com.dj.health.utils.SystemUtils;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.ActivitysManager;
import com.ha.cjy.common.ui.base.BaseDialog;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class DateRangeDialog extends BaseDialog{

    private static DateRangeDialog dialog;

    private final String START_TIME_TITLE = "开始时间";

    private final String END_TIME_TITLE = "结束时间";

    private TextView tvStartTime;

    private TextView tvEndTime;

    private TextView btnCancel;

    private TextView btnOk;

    private LinearLayout layoutDate;

    /**
     * Selected end: 1 means start and 2 means end; only the label click handlers set it.
     */
    private int tab = 1;

    /**
     * Both ends stay empty until the picker changes while that field is selected, or OK is pressed
     * while that field is selected. OK posts them with no check that both are set or that start
     * precedes end.
     */
    private String startTime = "";

    private String endTime = "";

    /**
     * The picker's last reported date. Until the picker reports a change, it holds the time this
     * dialog was created, and OK falls back to it.
     */
    private Date pickerDate = new Date();

    public DateRangeDialog(@NonNull Context context) {
        super(context);
    }

    public DateRangeDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Creates a new instance on each call, so both dates start empty on every opening.
     */
    public static DateRangeDialog showDialog(final Context context) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        if (dialog == null) {
            dialog = new DateRangeDialog(context, R.style.style_doctor_dialog);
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
        // Only gravity changes here; the width and height come from the window's existing
        // attributes.
        this.getWindow().setGravity(Gravity.BOTTOM);
        this.getWindow().setAttributes(layoutParams);
    }

    @Override
    public void initView() {
        super.initView();

        this.setContentView(LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_date_range, null));

        tvStartTime = (TextView) this.findViewById(R.id.tv_start_time);
        tvEndTime = (TextView) this.findViewById(R.id.tv_end_time);
        btnCancel = (TextView) this.findViewById(R.id.btn_cancel);
        btnOk = (TextView) this.findViewById(R.id.btn_ok);
        layoutDate = (LinearLayout) this.findViewById(R.id.layout_date);

        // Only the start label is formatted at first, highlighted because tab starts at 1. The end
        // label keeps its layout text until a label click or a picker change triggers refreshDate.
        setDate(tvStartTime, START_TIME_TITLE, startTime);

        createDateView();
    }

    private void createDateView() {

        // Falls back to finding an Activity from the dialog's context when the activity manager
        // reports none.
        Activity activity = ActivitysManager.getInstance().currentActivity();
        if (null == activity) {
            activity = SystemUtils.scanForActivity(getContext());
        }

        // Builds the picker into layoutDate instead of as its own dialog. Its cancel and submit
        // texts are empty and colored transparent, so only this dialog's own buttons act.
        TimePickerView timePicker = new TimePickerBuilder(activity, null)
                .setCancelText("")
                .setSubmitText("")
                .isDialog(false)
                .setDecorView(layoutDate)
                .setOutSideCancelable(false)
                .setBgColor(getContext().getResources().getColor(R.color.white))
                .setTitleBgColor(getContext().getResources().getColor(R.color.white))
                .setCancelColor(getContext().getResources().getColor(R.color.transparent))
                .setSubmitColor(getContext().getResources().getColor(R.color.transparent))
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        // Writes only the end selected by tab; the other end keeps its earlier
                        // value.
                        pickerDate = date;
                        if (tab == 1) {
                            startTime = Util.dateToStr(date);
                        } else if (tab == 2) {
                            endTime = Util.dateToStr(date);
                        }
                        refreshDate();
                    }
                })
                .build();

        timePicker.show();
    }

    /**
     * Fills the txt_date_range resource with a color, the part title and the date, then parses the
     * result as HTML, so the resource's markup can color the text.
     */
    private void setDate(TextView tv, String partTile, String date) {

        tv.setText(Html.fromHtml(getContext().getString(R.string.txt_date_range,
                Util.getMainColorStr(getContext()),
                partTile,
                date)));
    }

    private void setDefaultDate(TextView tv, String partTile, String date) {

        tv.setText(Html.fromHtml(getContext().getString(R.string.txt_date_range,
                "#" + Util.changeColor(getContext(), R.color.color_black),
                partTile,
                date)));
    }

    /**
     * The selected end is drawn in the main color and the other in black.
     */
    private void refreshDate() {

        if (tab == 1) {
            setDate(tvStartTime, START_TIME_TITLE, startTime);
            setDefaultDate(tvEndTime, END_TIME_TITLE, endTime);
        } else if (tab == 2) {
            setDefaultDate(tvStartTime, START_TIME_TITLE, startTime);
            setDate(tvEndTime, END_TIME_TITLE, endTime);
        }
    }

    @Override
    public void initListener() {
        super.initListener();

        tvStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tab = 1;
                refreshDate();
            }
        });

        tvEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tab = 2;
                refreshDate();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

                // For example, scroll the picker with start selected, which sets startTime, then
                // tap the end label and press OK. endTime is empty, so it takes pickerDate, the
                // same date as the start. The end that is not selected is never filled here and
                // may be posted empty.
                if (tab == 1 && startTime.isEmpty()) {
                    startTime = Util.dateToStr(pickerDate);
                } else if (tab == 2 && endTime.isEmpty()) {
                    endTime = Util.dateToStr(pickerDate);
                }

                EventBus.getDefault().post(new Event.SelectDateRangeEvent(startTime, endTime));
            }
        });
    }

    /**
     * Dismisses the current instance if it is showing; otherwise does nothing.
     */
    public static void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

/*
 * Shows a bottom panel for picking a start and end date with a wheel picker embedded in the
 * layout. The tab field records which of the two labels is active. Every wheel change is written
 * into startTime or endTime, and refreshDate redraws both labels, highlighting the active one. OK
 * posts a SelectDateRangeEvent on EventBus and closes; Cancel closes without posting.
 */
package com.dj.health.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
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
import com.ha.cjy.common.ui.base.BaseActivity;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class DateRangeActivity extends BaseActivity {

    private LinearLayout layoutRoot;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private TextView btnCancel;
    private TextView btnOk;
    private LinearLayout layoutDate;
    private final String START_TIME_TITLE = "开始时间";
    private final String END_TIME_TITLE = "结束时间";
    /**
     * 1 selects the start label and 2 the end label; any other value makes refreshDate and the
     * picker listener do nothing.
     */
    private int tab = 1;
    /**
     * Both ends start from Util.getSimpleTime(), so pressing OK without scrolling posts identical
     * start and end strings.
     */
    private String startTime = Util.getSimpleTime();
    private String endTime = Util.getSimpleTime();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_date_range);
        // Runs after setContentView so the layout attributes apply to the window that already
        // holds the content.
        initDialogActivity();
    }

    @Override
    public void initData() {
    }

    // Show the activity as a full-width panel anchored to the bottom of the screen
    private void initDialogActivity() {
        Window window = getWindow();
        // Clearing the decor padding lets the MATCH_PARENT width reach the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    @Override
    public void initView() {
        layoutRoot = findViewById(R.id.layout_root);
        tvStartTime = findViewById(R.id.tv_start_time);
        tvEndTime = findViewById(R.id.tv_end_time);
        btnCancel = findViewById(R.id.btn_cancel);
        btnOk = findViewById(R.id.btn_ok);
        layoutDate = findViewById(R.id.layout_date);
        refreshDate();
        createDateView();
    }

    /**
     * The picker is embedded in layoutDate rather than shown as a dialog. Its own cancel and
     * submit texts are blank and transparent, so only this activity's buttons act. The select
     * listener is null, so the chosen date is captured on every wheel change instead. The context
     * is the current activity from ActivitysManager, falling back to scanning this context.
     */
    private void createDateView() {
        TimePickerView pvTime;
        Activity activity = ActivitysManager.getInstance().currentActivity();
        if (activity == null) {
            activity = SystemUtils.scanForActivity(this);
        }
        pvTime = new TimePickerBuilder(activity, null)
                .setCancelText("")
                .setSubmitText("")
                .isDialog(false)
                .setDecorView(layoutDate)
                .setOutSideCancelable(false)
                .setBgColor(getResources().getColor(R.color.color_d2d4df))
                .setTitleBgColor(getResources().getColor(R.color.white))
                .setCancelColor(getResources().getColor(R.color.transparent))
                .setSubmitColor(getResources().getColor(R.color.transparent))
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        // The date goes into whichever end the active tab selects, formatted by
                        // Util.dateToStr.
                        if (tab == 1) {
                            startTime = Util.dateToStr(date);
                        } else if (tab == 2) {
                            endTime = Util.dateToStr(date);
                        }
                        refreshDate();
                    }
                }).build();
        pvTime.show();
    }

    /**
     * Highlights the active label in the app's main color via the txt_date_range HTML template
     * (color, title, date).
     */
    private void setDate(TextView textView, String title, String dateStr) {
        String color = Util.getMainColorStr(this);
        String html = getString(R.string.txt_date_range, color, title, dateStr);
        textView.setText(Html.fromHtml(html));
    }

    private void setDefaultDate(TextView textView, String title, String dateStr) {
        // Uses black for the inactive label, with "#" prepended to the converted color so the HTML
        // template gets a color string.
        String color = "#" + Util.changeColor(this, R.color.color_black);
        String html = getString(R.string.txt_date_range, color, title, dateStr);
        textView.setText(Html.fromHtml(html));
    }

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
        tvStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching tabs does not move the wheel to the other end's date. The next scroll
                // writes the wheel's position into the newly active field.
                tab = 1;
                refreshDate();
            }
        });
        tvEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tab = 2;
                refreshDate();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Passing zero for both animations closes the panel without a transition.
                overridePendingTransition(0, 0);
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is posted before finish, so subscribers receive both strings even if
                // this activity is already closing.
                EventBus.getDefault().post(new Event.SelectDateRangeEvent(startTime, endTime));
                finish();
                overridePendingTransition(0, 0);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Repeats the zero-animation override here, so the exit stays unanimated when the activity
        // is destroyed by other paths.
        overridePendingTransition(0, 0);
    }
}

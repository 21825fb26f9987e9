/*
 * Lets the user pick a date for a doctor, with a month CalendarView on top and a three-column
 * DateTimeAdapter grid below. initData reads the doctor, the preselected date and a type from the
 * intent and hands them to ChooseDatePresenter. The presenter reaches the grid and calendar
 * through getAdapter and getCalendarView. Each calendar selection goes to the presenter and
 * updates a year-month header, the arrow buttons page through months, and back finishes the
 * activity.
 */
package com.dj.health.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.adapter.DateTimeAdapter;
import com.dj.health.bean.DoctorInfo;
import com.dj.health.operation.inf.IChooseDateContract;
import com.dj.health.operation.presenter.ChooseDatePresenter;
import com.dj.health.tools.ImageChangeUtil;
import com.dj.health.utils.CLog;
import com.ha.cjy.common.ui.base.BaseActivity;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

public class ChooseDateActivity extends BaseActivity implements View.OnClickListener,
        CalendarView.OnCalendarSelectListener,
        CalendarView.OnYearChangeListener, IChooseDateContract.IView {

    private TextView btnBack;
    private TextView tvSelectTime;
    private ImageView btnPre;
    private ImageView btnNext;
    private CalendarView calendarView;
    private IChooseDateContract.IPresenter presenter;
    private DateTimeAdapter adapter;
    private RecyclerView recyclerView;
    private DoctorInfo doctorInfo;
    /**
     * mYear and mMonth hold the month shown in the header; 0 means not yet set, and setCurrentDate
     * skips the text update in that case.
     */
    private int mYear;
    private int mMonth;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_calendar);
    }

    @Override
    public void initData() {
        // Missing extras come back as null and are passed unchanged to bindData.
        doctorInfo = getIntent().getParcelableExtra("data_doctor_info");
        String selectDate = getIntent().getStringExtra("data_select_date");
        String type = getIntent().getStringExtra("data_type");
        // Three columns. The header view is added before bindToRecyclerView, and the view_empty
        // layout is set as the adapter's empty view.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        adapter = new DateTimeAdapter();
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        View headerView = LayoutInflater.from(this).inflate(R.layout.view_calendar_header, null);
        adapter.addHeaderView(headerView);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(R.layout.view_empty);
        presenter = new ChooseDatePresenter(this, this);
        presenter.bindData(doctorInfo, selectDate, type);
    }

    @Override
    public void initView() {
        tvSelectTime = (TextView) findViewById(R.id.tv_current_select_time);
        btnPre = (ImageView) findViewById(R.id.btn_pre);
        btnNext = (ImageView) findViewById(R.id.btn_next);
        btnBack = (TextView) findViewById(R.id.btn_back);
        calendarView = (CalendarView) findViewById(R.id.calendarView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        int color = getResources().getColor(R.color.color_home_red);
        int white = getResources().getColor(R.color.color_white);
        calendarView.setSelectedColor(color, white, white);
        calendarView.setOnlyCurrentMode();
        calendarView.setMonthViewScrollable(true);
        ImageChangeUtil.changeBackIcon(this, btnBack);
    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(this);
        btnPre.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        calendarView.setOnYearChangeListener(this);
        calendarView.setOnCalendarSelectListener(this);
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
        CLog.e("onCalendarOutOfRange", "" + calendar.getDay());
    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // The presenter receives every selection, clicked or not, before the header shows the
        // selection's year and month.
        presenter.setSelectedDate(calendar);
        mMonth = calendar.getMonth();
        mYear = calendar.getYear();
        setCurrentDate(mYear, mMonth);
    }


    @Override
    public DateTimeAdapter getAdapter() {
        return adapter;
    }

    @Override
    public CalendarView getCalendarView() {
        return calendarView;
    }

    @Override
    public void setCurrentDate(int year, int month) {
        mYear = year;
        mMonth = month;
        // A zero year or month keeps the previous text. Otherwise %s adds no padding, so month 3
        // of year Y shows as Y年3月.
        if (mYear != 0 && mMonth != 0) {
            tvSelectTime.setText(String.format("%s年%s月", mYear, mMonth));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pre:
                // true asks the calendar for a smooth scroll to the previous or next month.
                calendarView.scrollToPre(true);
                break;
            case R.id.btn_next:
                calendarView.scrollToNext(true);
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    public void onYearChange(int year) {
        // Only stores the year; the header text is not refreshed here and waits for the next
        // selection.
        mYear = year;
    }
}

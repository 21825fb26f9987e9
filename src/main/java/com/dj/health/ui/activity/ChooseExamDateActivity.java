/*
 * Lets the user pick an appointment date for an exam. The header shows the patient and exam from
 * the ExamAppointsInfo in the intent, a CalendarView selects the day, and a three-column
 * ExamDateTimeAdapter grid is handed to ChooseExamDatePresenter through getAdapter. The confirm
 * text button starts disabled and gray; the presenter reaches it through getSureButton, and
 * setSureState repaints it from its enabled flag. Clicked dates go to the presenter, every
 * selection, month or year change refreshes the year-month header through setCurrentDate, and
 * confirm calls clickSubmit.
 */
package com.dj.health.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.adapter.ExamDateTimeAdapter;
import com.dj.health.bean.ExamAppointsInfo;
import com.dj.health.operation.inf.IChooseExamDateContract;
import com.dj.health.operation.presenter.ChooseExamDatePresenter;
import com.dj.health.utils.CLog;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.base.BaseActivity;
import com.ha.cjy.common.ui.widget.list.GridSpacingItemDecoration;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

import java.util.List;

public class ChooseExamDateActivity extends BaseActivity implements View.OnClickListener,
        CalendarView.OnCalendarSelectListener,
        CalendarView.OnYearChangeListener, CalendarView.OnMonthChangeListener, IChooseExamDateContract.IView {

    private ImageView btnBack;
    private TextView btnRightText;
    private TextView tvSelectTime;
    private CalendarView calendarView;
    private IChooseExamDateContract.IPresenter presenter;
    private ExamDateTimeAdapter adapter;
    private RecyclerView recyclerView;
    private TextView tvExamClass;
    private TextView tvExamSubClass;
    private ExamAppointsInfo info;
    private TextView tvName;
    private TextView tvSex;
    /**
     * The year and month shown in the header; 0 means not set.
     */
    private int mYear;
    private int mMonth;
    private TextView tvTitle;
    private ImageView btnAction;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_exam_date);
    }

    @Override
    public void initData() {
        // Shows the calendar's current year and month before any selection arrives. This needs
        // calendarView from initView.
        setCurrentDate(calendarView.getCurYear(), calendarView.getCurMonth());
        info = getIntent().getParcelableExtra("data_info");
        // Defaults to false when the launcher passes no data_is_edit flag; the value goes to the
        // presenter along with info.
        boolean isEdit = getIntent().getBooleanExtra("data_is_edit", false);
        // Runs before the presenter exists and fills the patient labels straight from the intent
        // data; a null info leaves them as laid out.
        setPatientInfo(info);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The span count of 3 must stay equal to the GridLayoutManager's span count so the spacing
        // lines up with the columns.
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(3, 10, false);
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new ExamDateTimeAdapter();
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(R.layout.view_empty);
        presenter = new ChooseExamDatePresenter(this, this);
        presenter.bindData(info, isEdit);
    }

    @Override
    public void initView() {
        btnBack = (ImageView) findViewById(R.id.btn_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.txt_appointment_check_reservation));
        btnAction = (ImageView) findViewById(R.id.btn_action);
        btnAction.setVisibility(View.GONE);
        btnRightText = (TextView) findViewById(R.id.tv_right_text);
        btnRightText.setVisibility(View.VISIBLE);
        btnRightText.setText(getString(R.string.txt_sure_ok));
        // The button is disabled before setSureState runs, so it starts painted gray.
        btnRightText.setEnabled(false);
        setSureState();
        tvSelectTime = (TextView) findViewById(R.id.tv_current_select_time);
        calendarView = (CalendarView) findViewById(R.id.calendarView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        tvExamClass = (TextView) findViewById(R.id.tv_exam_class);
        tvExamSubClass = (TextView) findViewById(R.id.tv_exam_sub_class);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvSex = (TextView) findViewById(R.id.tv_sex);

        int color = getResources().getColor(R.color.color_home_red);
        int white = getResources().getColor(R.color.color_white);
        calendarView.setSelectedColor(color, white, white);
        calendarView.setMonthViewScrollable(true);
    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(this);
        btnRightText.setOnClickListener(this);
        calendarView.setOnYearChangeListener(this);
        calendarView.setOnMonthChangeListener(this);
        calendarView.setOnCalendarSelectListener(this);
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
        CLog.e("onCalendarOutOfRange", "" + calendar.getDay());
        // An out-of-range date is not sent to the presenter, but the header still moves to that
        // date's month.
        setDateRange(calendar);
    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // Only user clicks reach the presenter; programmatic selections just refresh the header
        // through setDateRange.
        if (isClick) {
            presenter.setSelectedDate(calendar);
        }
        setDateRange(calendar);
    }

    @Override
    public void onYearChange(int year) {
        mYear = year;
        // Year changes reuse the stored month, so the header pairs the new year with the last
        // known month.
        setCurrentDate(mYear, mMonth);
    }

    @Override
    public void onMonthChange(int year, int month) {
        mYear = year;
        mMonth = month;
        setCurrentDate(mYear, mMonth);
    }

    @Override
    public void setSureState() {
        // The color follows isEnabled at call time: white when enabled and gray when not. After
        // any change to the enabled state of getSureButton, this must be called again.
        if (btnRightText.isEnabled()) {
            btnRightText.setTextColor(getResources().getColor(R.color.color_white));
        } else {
            btnRightText.setTextColor(getResources().getColor(R.color.color_gray));
        }
    }

    private void setDateRange(Calendar calendar) {
        mMonth = calendar.getMonth();
        mYear = calendar.getYear();
        setCurrentDate(mYear, mMonth);
    }

    @Override
    public ExamDateTimeAdapter getAdapter() {
        return adapter;
    }

    @Override
    public CalendarView getCalendarView() {
        return calendarView;
    }

    @Override
    public void setCurrentDate(int mYear, int mMonth) {
        this.mYear = mYear;
        this.mMonth = mMonth;
        // A zero year or month keeps the previous header text; month 3 of year Y shows as Y年3月.
        if (this.mYear != 0 && this.mMonth != 0) {
            tvSelectTime.setText(String.format("%s年%s月", mYear, mMonth));
        }
    }

    @Override
    public TextView getSureButton() {
        return btnRightText;
    }

    public void setPatientInfo(ExamAppointsInfo info) {
        if (info == null) {
            return;
        }
        tvName.setText(info.name);
        // The third format argument is an empty string, which leaves that slot of
        // txt_reservation_patient_info blank.
        tvSex.setText(Html.fromHtml(getString(R.string.txt_reservation_patient_info, info.sex, info.age, "")));
        tvExamClass.setText(Html.fromHtml(getString(R.string.txt_exam_class, info.examClass)));
        List<ExamAppointsInfo.ExamItemsBean> examItems = info.examItems;
        String examSubClassName = "";
        // Only the first exam item's name is shown. When Util.isCollectionEmpty reports the list
        // empty, the sub-class line gets an empty name.
        if (!Util.isCollectionEmpty(examItems)) {
            examSubClassName = examItems.get(0).getName();
        }

        tvExamSubClass.setText(Html.fromHtml(getString(R.string.txt_exam_sub_class, examSubClassName)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_right_text:
                // Reached only while the button is enabled, because a disabled view does not
                // deliver clicks.
                presenter.clickSubmit();
                break;
        }
    }
}

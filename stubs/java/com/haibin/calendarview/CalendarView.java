/* Stand-in for the CalendarView library by haibin (not served): a month grid with selection and range. */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 月视图：一行星期标题，下面 6 行 7 列的日期格，只画当前显示月份的日子（其余格子留空）。
 * 点击范围内的日子即选中它并回调 onCalendarSelect(calendar, true)，范围外的回调
 * onCalendarOutOfRange。翻月（scrollToPre/Next、可滑动时左右滑动）时选中新月份范围内的第一天，
 * scrollToCalendar 选中给定的一天，这两种选择回调 onCalendarSelect(calendar, false)。
 * 月份变化回调 onMonthChange，年份变化回调 onYearChange。月份为 1～12。
 */
public class CalendarView extends LinearLayout {
    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int TEXT_COLOR = 0xFF333333;
    private static final int OUT_OF_RANGE_COLOR = 0xFFCCCCCC;

    private final TextView[] mDayViews = new TextView[42];
    private int mShowYear;
    private int mShowMonth;
    private Calendar mSelected;
    /** 范围的起止，按 年*10000+月*100+日 比较 */
    private int mMinKey = 0;
    private int mMaxKey = Integer.MAX_VALUE;
    private int mSelectedThemeColor = 0xFF046CEA;
    private int mSelectedTextColor = Color.WHITE;
    private boolean mMonthViewScrollable = true;
    private GestureDetector mGestureDetector;

    private OnCalendarSelectListener mCalendarSelectListener;
    private OnYearChangeListener mYearChangeListener;
    private OnMonthChangeListener mMonthChangeListener;

    public interface OnCalendarSelectListener {
        /**
         * 点击或跳到了范围外的日子。
         */
        void onCalendarOutOfRange(Calendar calendar);

        /**
         * 选中了一天；isClick 为 true 表示用户点击，false 表示代码或翻月选中。
         */
        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mShowYear = getCurYear();
        mShowMonth = getCurMonth();
        initViews(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                if (velocityX < 0) {
                    scrollToNext(true);
                } else {
                    scrollToPre(true);
                }
                return true;
            }
        });
        refresh();
    }

    private void initViews(Context context) {
        int cellHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44,
                getResources().getDisplayMetrics());
        LinearLayout weekRow = new LinearLayout(context);
        for (String weekDay : WEEK_DAYS) {
            TextView tv = createCell(context);
            tv.setText(weekDay);
            weekRow.addView(tv, new LayoutParams(0, cellHeight, 1));
        }
        addView(weekRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        for (int row = 0; row < 6; row++) {
            LinearLayout rowView = new LinearLayout(context);
            for (int col = 0; col < 7; col++) {
                TextView tv = createCell(context);
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDayClick((Integer) v.getTag());
                    }
                });
                mDayViews[row * 7 + col] = tv;
                rowView.addView(tv, new LayoutParams(0, cellHeight, 1));
            }
            addView(rowView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private TextView createCell(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(TEXT_COLOR);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        return tv;
    }

    /**
     * 按显示的年月重画日期格。
     */
    private void refresh() {
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(mShowYear, mShowMonth - 1, 1);
        int offset = first.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int days = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        for (int i = 0; i < mDayViews.length; i++) {
            TextView tv = mDayViews[i];
            int day = i - offset + 1;
            if (day < 1 || day > days) {
                tv.setText("");
                tv.setTag(null);
                tv.setClickable(false);
                tv.setBackgroundColor(Color.TRANSPARENT);
                continue;
            }
            tv.setText(String.valueOf(day));
            tv.setTag(day);
            tv.setClickable(true);
            boolean selected = mSelected != null && mSelected.getYear() == mShowYear
                    && mSelected.getMonth() == mShowMonth && mSelected.getDay() == day;
            if (selected) {
                tv.setBackgroundColor(mSelectedThemeColor);
                tv.setTextColor(mSelectedTextColor);
            } else {
                tv.setBackgroundColor(Color.TRANSPARENT);
                tv.setTextColor(isInRange(mShowYear, mShowMonth, day) ? TEXT_COLOR : OUT_OF_RANGE_COLOR);
            }
        }
    }

    private void onDayClick(Integer day) {
        if (day == null) {
            return;
        }
        Calendar calendar = create(mShowYear, mShowMonth, day);
        if (!isInRange(mShowYear, mShowMonth, day)) {
            if (mCalendarSelectListener != null) {
                mCalendarSelectListener.onCalendarOutOfRange(calendar);
            }
            return;
        }
        mSelected = calendar;
        refresh();
        if (mCalendarSelectListener != null) {
            mCalendarSelectListener.onCalendarSelect(calendar, true);
        }
    }

    private static Calendar create(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }

    private static int key(int year, int month, int day) {
        return year * 10000 + month * 100 + day;
    }

    private boolean isInRange(int year, int month, int day) {
        int key = key(year, month, day);
        return key >= mMinKey && key <= mMaxKey;
    }

    /**
     * 显示 year 年 month 月，年月变了就回调监听。
     */
    private void showMonth(int year, int month) {
        int oldYear = mShowYear;
        int oldMonth = mShowMonth;
        mShowYear = year;
        mShowMonth = month;
        refresh();
        if (oldYear != year || oldMonth != month) {
            if (mMonthChangeListener != null) {
                mMonthChangeListener.onMonthChange(year, month);
            }
            if (oldYear != year && mYearChangeListener != null) {
                mYearChangeListener.onYearChange(year);
            }
        }
    }

    /**
     * 翻到相邻月份（step 为 -1 或 1），整月都在范围外时不翻。翻过去后选中该月范围内的第一天。
     */
    private void scrollMonth(int step) {
        int year = mShowYear;
        int month = mShowMonth + step;
        if (month < 1) {
            month = 12;
            year--;
        } else if (month > 12) {
            month = 1;
            year++;
        }
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        int days = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        if (key(year, month, days) < mMinKey || key(year, month, 1) > mMaxKey) {
            return;
        }
        int day = 1;
        while (!isInRange(year, month, day)) {
            day++;
        }
        mSelected = create(year, month, day);
        showMonth(year, month);
        if (mCalendarSelectListener != null) {
            mCalendarSelectListener.onCalendarSelect(create(year, month, day), false);
        }
    }

    /**
     * Swipes are caught only as a fling seen through dispatchTouchEvent, so the grid jumps a whole
     * month once the finger lifts; the library's month view pages by sliding with the finger
     * instead.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mMonthViewScrollable) {
            mGestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public int getCurYear() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH);
    }

    /**
     * 选中日子的背景色和文字色；这里不显示农历，selectedLunarTextColor 不用。
     */
    public void setSelectedColor(int selectedThemeColor, int selectedTextColor, int selectedLunarTextColor) {
        mSelectedThemeColor = selectedThemeColor;
        mSelectedTextColor = selectedTextColor;
        refresh();
    }

    /**
     * 只显示当月的日子。这个月视图本来就只画当月，其余格子留空。
     */
    public void setOnlyCurrentMode() {
        refresh();
    }

    /**
     * 是否能左右滑动翻月。
     */
    public void setMonthViewScrollable(boolean monthViewScrollable) {
        mMonthViewScrollable = monthViewScrollable;
    }

    /**
     * 范围选择模式：可选的日子限定在 setRange 的范围内（这个月视图总是如此）。调用方只听单日
     * 选择，所以仍是一次选一天。
     */
    public void setSelectRangeMode() {
    }

    /**
     * 选中 calendar 那一天并翻到它的月份，不回调选择监听。
     */
    public void setSelectStartCalendar(Calendar calendar) {
        mSelected = create(calendar.getYear(), calendar.getMonth(), calendar.getDay());
        showMonth(calendar.getYear(), calendar.getMonth());
    }

    /**
     * 可选的日期范围（含两端）；范围外的日子灰显，点击回调 onCalendarOutOfRange。
     */
    public void setRange(int minYear, int minYearMonth, int minYearDay,
                         int maxYear, int maxYearMonth, int maxYearDay) {
        mMinKey = key(minYear, minYearMonth, minYearDay);
        mMaxKey = key(maxYear, maxYearMonth, maxYearDay);
        refresh();
    }

    /**
     * smoothScroll is ignored in this stub and the month changes at once, whereas the library
     * animates the page turn when it is true.
     */
    public void scrollToPre(boolean smoothScroll) {
        scrollMonth(-1);
    }

    /**
     * smoothScroll is ignored here as well: the next month appears with no animation.
     */
    public void scrollToNext(boolean smoothScroll) {
        scrollMonth(1);
    }

    /**
     * 翻到给定日子的月份；在范围内就选中它并回调 onCalendarSelect(calendar, false)，
     * 否则回调 onCalendarOutOfRange。
     */
    public void scrollToCalendar(int year, int month, int day) {
        boolean inRange = isInRange(year, month, day);
        if (inRange) {
            mSelected = create(year, month, day);
        }
        showMonth(year, month);
        if (mCalendarSelectListener != null) {
            if (inRange) {
                mCalendarSelectListener.onCalendarSelect(create(year, month, day), false);
            } else {
                mCalendarSelectListener.onCalendarOutOfRange(create(year, month, day));
            }
        }
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mCalendarSelectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        mYearChangeListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthChangeListener = listener;
    }
}

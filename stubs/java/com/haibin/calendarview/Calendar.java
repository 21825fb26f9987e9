/* Stand-in for the CalendarView library by haibin (not served): the day bean its listeners report. */
package com.haibin.calendarview;

/**
 * 日历中的一天：年、月（1～12）、日。
 */
public class Calendar {
    private int year;
    private int month;
    private int day;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }
}

/*
 * Formats a chat timestamp more briefly the closer it is to now, by comparing it with local
 * midnight boundaries built from the current time.
 */
package com.dj.health.tools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 聊天时间显示
 */
public class ChatTimeUtil {

    /**
     * 按距今远近缩短显示：今天 "HH:mm"；昨天 "昨天"；七天内 "星期X"；今年 "M月d日"；更早 "yyyy年M月d日"。
     * mustIncludeTime 为 true 时，今天以外的也在后面加 " HH:mm"。date 为 null 返回 ""。
     */
    public static String getTimeStringAutoShort2(Date date, boolean mustIncludeTime) {
        if (date == null) return "";
        Calendar now = Calendar.getInstance();
        Calendar src = Calendar.getInstance();
        src.setTime(date);
        String time = new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);

        Calendar todayStart = (Calendar) now.clone();
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        Calendar yesterdayStart = (Calendar) todayStart.clone();
        yesterdayStart.add(Calendar.DAY_OF_MONTH, -1);
        Calendar weekStart = (Calendar) todayStart.clone();
        // The week window starts six days before today's midnight, so dates from two to six days
        // ago get a weekday name and anything older falls to a date.
        weekStart.add(Calendar.DAY_OF_MONTH, -6);

        String text;
        // Anything at or after today's midnight, including future times, shows only the time.
        if (!src.before(todayStart)) {
            return time;
        } else if (!src.before(yesterdayStart)) {
            text = "昨天";
        } else if (!src.before(weekStart)) {
            String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes the
            // array.
            text = weekDays[src.get(Calendar.DAY_OF_WEEK) - 1];
        } else if (src.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            text = new SimpleDateFormat("M月d日", Locale.CHINA).format(date);
        } else {
            text = new SimpleDateFormat("yyyy年M月d日", Locale.CHINA).format(date);
        }
        return mustIncludeTime ? text + " " + time : text;
    }
}

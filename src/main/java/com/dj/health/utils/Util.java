/*
 * Static helpers with no shared state: build-flavor checks, hospital name and icon, colour-to-hex
 * conversion, resource id arrays, date and time formatting, Chinese numerals and small string
 * checks. The flavor checks all rest on BuildConfig.FLAVOR, so their answers are fixed per build.
 * Methods that format or parse with SimpleDateFormat create a new one per call with the China
 * locale, and those that turn a Date into yyyy-MM-dd go through dateToStr.
 */
package com.dj.health.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.widget.SwipeRefreshLayout;

import com.dj.health.BuildConfig;
import com.dj.health.R;
import com.haibin.calendarview.Calendar;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通用工具：渠道（医院）判断、日期格式化、文字与颜色
 */
public class Util {

    private static final String FORMAT_DATE = "yyyy-MM-dd";
    private static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    // ---------------- 渠道 ----------------

    /**
     * 渠道名，即 BuildConfig.FLAVOR，如 "hxyy_patient"
     */
    public static String getFlavorName(Context context) {
        // The context is unused; the value is fixed at build time.
        return BuildConfig.FLAVOR;
    }

    /**
     * 渠道名含 "zsy"
     */
    public static boolean isZsy(Context context) {
        return getFlavorName(context).contains("zsy");
    }

    /**
     * 渠道名含 "jyfy"
     */
    public static boolean isJyfy(Context context) {
        return getFlavorName(context).contains("jyfy");
    }

    /**
     * 渠道名含 "czyy"
     */
    public static boolean isCzyy(Context context) {
        return getFlavorName(context).contains("czyy");
    }

    /**
     * 渠道名含 "xk"
     */
    public static boolean isXk(Context context) {
        // Substring match, so these flavor checks are not exclusive: one name can satisfy several
        // of them.
        return getFlavorName(context).contains("xk");
    }

    /**
     * 渠道名含 "tazyy"
     */
    public static boolean isTazyy(Context context) {
        return getFlavorName(context).contains("tazyy");
    }

    /**
     * 医院名称：每个渠道一个应用，医院名即应用名 app_name
     */
    public static String getHosptialName(Context context) {
        return context.getString(R.string.app_name);
    }

    /**
     * 医院图标：每个渠道的应用图标即医院标志（清单里 application 的 android:icon）；
     * 清单没设图标时用系统默认应用图标
     */
    public static int getHosptiaIcon(Context context) {
        int icon = context.getApplicationInfo().icon;
        // ApplicationInfo.icon is 0 when the manifest sets no icon.
        return icon != 0 ? icon : android.R.drawable.sym_def_app_icon;
    }

    // ---------------- 颜色 ----------------

    /**
     * 主题色，形如 "#1E88E5"，可直接放进 html 的 color 属性
     */
    public static String getMainColorStr(Context context) {
        return "#" + changeColor(context, R.color.main_color);
    }

    /**
     * 颜色资源转成 6 位十六进制（不带 #，不含透明度），如 "262628"
     */
    public static String changeColor(Context context, int colorId) {
        int color = context.getResources().getColor(colorId);
        // Masking drops alpha: 0xFF262628 & 0xFFFFFF = 0x262628, printed as "262628"; %06X also
        // pads small values, so 0xFF0000FF gives "0000FF".
        return String.format(Locale.US, "%06X", color & 0xFFFFFF);
    }

    /**
     * 下拉刷新圈用主题色
     */
    public static void setRefreshColor(SwipeRefreshLayout refreshLayout) {
        refreshLayout.setColorSchemeResources(R.color.main_color);
    }

    // ---------------- 资源 ----------------

    /**
     * 读取数组资源里每一项的资源 id（字符串或图片），如 R.array.function_list_text
     */
    public static int[] getStringConfig(Context context, int arrayId) {
        TypedArray array = context.getResources().obtainTypedArray(arrayId);
        int[] ids = new int[array.length()];
        for (int i = 0; i < ids.length; i++) {
            // Items that are not resource references give 0.
            ids[i] = array.getResourceId(i, 0);
        }
        // The TypedArray is recycled only after every id has been copied out.
        array.recycle();
        return ids;
    }

    // ---------------- 日期 ----------------

    /**
     * 日期转 yyyy-MM-dd
     */
    public static String dateToStr(Date date) {
        // A new formatter per call, since a SimpleDateFormat must not be shared between threads.
        return new SimpleDateFormat(FORMAT_DATE, Locale.CHINA).format(date);
    }

    /**
     * 日历控件选中的日子转 yyyy-MM-dd，如 2020-03-05
     */
    public static String getDate(Calendar calendar) {
        // Month is printed as returned, with no +1, so the calendar's month is read as 1-based.
        return String.format(Locale.US, "%04d-%02d-%02d", calendar.getYear(), calendar.getMonth(), calendar.getDay());
    }

    /**
     * 时、分转 HH:mm，如 (9, 5) 得 "09:05"
     */
    public static String getTime(int hour, int minute) {
        return String.format(Locale.US, "%02d:%02d", hour, minute);
    }

    /**
     * 星期几，如 "星期一"
     */
    public static String getWeekOfDate(Date date) {
        String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.setTime(date);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); minus 1 indexes the array, so Sunday
        // maps to "星期日".
        return weekDays[cal.get(java.util.Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * yyyy-MM-dd HH:mm:ss 转日期，格式不符返回 null
     */
    public static Date strToDateLong(String strDate) {
        if (strDate == null) return null;
        // The ParsePosition overload returns null instead of throwing, and text after a valid
        // date-time is ignored, e.g. "2020-03-05 08:00:00abc" still parses.
        return new SimpleDateFormat(FORMAT_DATE_TIME, Locale.CHINA).parse(strDate, new ParsePosition(0));
    }

    /**
     * 日期转 yyyy-MM-dd
     */
    public static String parseDateToYearMonthDay(Date date) {
        return dateToStr(date);
    }

    /**
     * 时段：0–11 点 "上午"，12–17 点 "下午"，18 点起 "晚上"
     */
    public static String getDuringDay(int hour) {
        // Boundaries: 11 gives "上午", 12 and 17 give "下午", 18 gives "晚上"; negative hours count as
        // morning.
        if (hour < 12) {
            return "上午";
        } else if (hour < 18) {
            return "下午";
        }
        return "晚上";
    }

    /**
     * 今天起第 days 天的日期 yyyy-MM-dd，如 1 为明天
     */
    public static String getTomorrowTime(int days) {
        java.util.Calendar cal = java.util.Calendar.getInstance();
        // Negative days go back, e.g. -1 for yesterday; month and year roll over as needed.
        cal.add(java.util.Calendar.DAY_OF_MONTH, days);
        return dateToStr(cal.getTime());
    }

    /**
     * 今天 yyyy-MM-dd
     */
    public static String getSimpleTime() {
        return dateToStr(new Date());
    }

    /**
     * 当前时间 yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentTime() {
        return longToDate(System.currentTimeMillis());
    }

    /**
     * 毫秒时间戳转 yyyy-MM-dd HH:mm:ss
     */
    public static String longToDate(long time) {
        return new SimpleDateFormat(FORMAT_DATE_TIME, Locale.CHINA).format(new Date(time));
    }

    /**
     * 今天按 Calendar 字段前后推移后的日期 yyyy-MM-dd，如 (Calendar.MONTH, -1) 为一个月前
     */
    public static String getPastTime(int field, int amount) {
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.add(field, amount);
        return dateToStr(cal.getTime());
    }

    /**
     * 剩余时长转文字，如 "4分59秒"、"1小时0分5秒"。
     * 名为 seconds，但调用方（ChatPresenter、WaitPresenter）传的都是毫秒，这里按毫秒算。
     */
    public static String secondsToTime(int millis) {
        // Integer division drops leftover milliseconds: 299999 becomes 299 s, giving "4分59秒";
        // 3605000 becomes 3605 s, giving "1小时0分5秒".
        int totalSeconds = millis / 1000;
        int hours = totalSeconds / 3600;
        int minutes = totalSeconds % 3600 / 60;
        int seconds = totalSeconds % 60;
        if (hours > 0) {
            return hours + "小时" + minutes + "分" + seconds + "秒";
        }
        return minutes + "分" + seconds + "秒";
    }

    /**
     * 两个时间相差的分钟数，date1 - date2
     */
    public static long dateBettweenMinutes(Date date1, Date date2) {
        // Division truncates toward zero: 90 s apart gives 1, and -90 s gives -1.
        return (date1.getTime() - date2.getTime()) / (60 * 1000);
    }

    // ---------------- 文字 ----------------

    /**
     * 整数转中文数字，如 1 "一"、10 "十"、12 "十二"、105 "一百零五"
     */
    public static String int2chineseNum(int num) {
        String[] digits = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        String[] units = {"", "十", "百", "千"};
        // Zero is handled first because the digit loop would output nothing for it.
        if (num == 0) return digits[0];
        // Negative numbers get "负" and recurse on the positive value.
        if (num < 0) return "负" + int2chineseNum(-num);
        if (num >= 10000) {
            int high = num / 10000;
            int low = num % 10000;
            String result = int2chineseNum(high) + "万";
            if (low == 0) return result;
            // A "零" is added when the low part has fewer than four digits: 10005 gives "一万" + "零"
            // + "五", while 12000 gives "一万二千".
            return result + (low < 1000 ? digits[0] : "") + int2chineseNum(low);
        }
        StringBuilder sb = new StringBuilder();
        String s = String.valueOf(num);
        int len = s.length();
        // Marks pending zeros: one "零" is written before the next nonzero digit and trailing zeros
        // write none, so 1001 gives "一千零一" and 1100 gives "一千一百".
        boolean zero = false;
        for (int i = 0; i < len; i++) {
            int d = s.charAt(i) - '0';
            // Position from the right picks the unit: in 105 the "1" has unit 2, which is 百.
            int unit = len - 1 - i;
            if (d == 0) {
                zero = true;
            } else {
                if (zero) {
                    sb.append(digits[0]);
                    zero = false;
                }
                // 10–19 读作 "十"、"十二"，不读 "一十"
                if (!(d == 1 && unit == 1 && i == 0)) {
                    // The skip applies only to a leading 1 in the tens place: 10 gives "十" and 12
                    // gives "十二", but 110 gives "一百一十".
                    sb.append(digits[d]);
                }
                sb.append(units[unit]);
            }
        }
        return sb.toString();
    }

    /**
     * 是否整数（可带负号），如 "1589000000000"
     */
    public static boolean isInteger(String str) {
        if (str == null) return false;
        // Needs at least one digit; "-", "" and "+5" all fail.
        return Pattern.compile("^-?\\d+$").matcher(str).matches();
    }

    /**
     * 金额保留两位小数，如 12.5 得 "12.50"
     */
    public static String getPercentString2Point(float value) {
        // Locale.US keeps "." as the decimal separator whatever the device locale.
        return String.format(Locale.US, "%.2f", value);
    }

    /**
     * 满意度调查消息内容里的链接：取第一个 http(s) 地址，没有则原样返回
     */
    public static String getSurveyUrl(String content) {
        if (content == null) return null;
        // The address ends at whitespace, quotes, angle brackets or a Chinese comma or full stop,
        // so punctuation after it in the message is left out.
        Matcher matcher = Pattern.compile("https?://[^\\s\"'<>，。]+").matcher(content);
        if (matcher.find()) {
            return matcher.group();
        }
        // With no address found, the whole content is returned rather than null.
        return content;
    }

    /**
     * 集合为 null 或为空
     */
    public static boolean isCollectionEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}

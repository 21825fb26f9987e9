/*
 * Fetches the maintenance notice from the server and shows it in a dialog, deciding whether the
 * dialog may be closed by comparing the notice start time with the device clock. Both times are
 * fixed-width digit strings in yyyyMMddHHmmss form converted to long, so a larger number is a
 * later moment. The optional callback receives false only when a notice that cannot be closed is
 * now showing, and true otherwise. The "sp_notice_no_show" preference suppresses only closable
 * notices.
 */
package com.dj.health.tools.maintenance;

import android.content.Context;

import com.dj.health.tools.http.HttpUtil;
import com.dj.health.utils.CLog;
import com.dj.health.utils.JsonUtil;
import com.dj.health.utils.SharedPreUtil;
import com.dj.health.utils.StringUtil;
import com.dj.health.views.dialog.MaintenanceNoticeDialog;

import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Subscriber;

public class MaintenanceNoticeUtil {
    /**
     * 公告消息
     */
    public static void getMainntanceNotice(final Context context) {
        // Passes a null callback, so the outcome of the check is not reported to anyone.
        getMainntanceNotice(context,null);
    }

    public static void getMainntanceNotice(final Context context, final MaintenanceNoticeCallback callback){
        try{
            // The request is asynchronous: the result arrives in onNext, and on error the trace is
            // only printed and the callback is never called.
            HttpUtil.getMaintenanceNotice().subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onNext(Object o) {
                    // The cast relies on the observable emitting MaintenanceNoticeInfo; a null
                    // result skips both the dialog and the callback.
                    MaintenanceNoticeInfo info = (MaintenanceNoticeInfo) o;
                    if (info != null) {
                        CLog.e("获取到的公告数据", JsonUtil.objectToString(info));
                        // Stays true unless the non-closable branch below runs.
                        boolean onResult = true;
                        //公告开始时间与当前时间
                        long noticeTime = timeToLong(info.start_time);
                        long nowTime = timeToLong(getCurrentTime());
                        //服务器时间为空或为0
                        if (noticeTime == 0 || nowTime == 0){
                            if (!SharedPreUtil.getBoolean(context, "sp_notice_no_show")) {
                                MaintenanceNoticeDialog.showDialog(context, true).bindData(info.title, info.content);
                            }
                        }else {
                            //服务器时间到了，显示不可关闭,时间未到，按原来来处理
                            if (nowTime >= noticeTime){
                                MaintenanceNoticeDialog.showDialog(context, false).bindData(info.title, info.content);
                                onResult = false;
                            }else {
                                if (!SharedPreUtil.getBoolean(context, "sp_notice_no_show")) {
                                    MaintenanceNoticeDialog.showDialog(context, true).bindData(info.title, info.content);
                                }
                            }
                        }
                        // Called after any dialog has been shown.
                        if (callback != null)
                            callback.onResult(onResult);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //获取系统当前时间
    public static String getCurrentTime() {
        // Uses the device's local time zone and a 24-hour clock, so the comparison with the
        // server's start time holds only if both use the same zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        String timeString = formatter.format(System.currentTimeMillis());
        return timeString;
    }

    //字符串转化为long类型的时间戳
    public static long timeToLong(String strDate) {
        // 0 is the "unknown time" value that the caller checks for.
        if (StringUtil.isEmpty(strDate)) {
            return 0;
        } else {
            //判断字符串是否为“2018111...”，类型
            if (isNumeric(strDate)) {
                // A digit string too long for a long throws NumberFormatException here instead of
                // returning 0.
                long data = Long.valueOf(strDate);
                return data;
            } else {// “2018-1-1.......”，类型
                // Any string with a non-digit character, including a dash or space, is treated as
                // unparseable.
                return 0;
            }
        }

    }

    //判断字符串是否是纯数字
    public static boolean isNumeric(String str) {
        // With matches() the whole string must be digits; "*" also accepts an empty string, which
        // timeToLong rejects before calling this.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        } else {
            return true;
        }
    }

}

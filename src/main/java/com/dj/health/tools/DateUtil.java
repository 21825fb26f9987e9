/*
 * Shows a date picker dialog and reports back through a SelectTimeResultCallback. result receives
 * the chosen date as a yyyy-MM-dd string, cancel fires when the cancel button is pressed, and
 * dismiss fires when the dialog closes. The two show methods differ only in the cancel button's
 * text and color. A null callback is allowed, because every callback call is guarded.
 */
package com.dj.health.tools;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.dj.health.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
    public static void showDateDialog(final Context context, final SelectTimeResultCallback callback){
        TimePickerView pvCustomTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The picker's Date passes through getTime before it reaches the callback, so
                // callers only ever see the formatted string, never the Date.
                if(callback!=null){
                    callback.result(getTime(date));
                }
            }
        })
                .setCancelText("清空")
                .setCancelColor(context.getResources().getColor(R.color.color_home_red))
                .setSubmitColor(context.getResources().getColor(R.color.color_home_red))
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(callback!=null){
                            callback.cancel();
                        }
                    }
                })
                .build();
        // Attached to the built view rather than the builder. dismiss is a callback separate from
        // result and cancel, so a caller that must react to any close should do so here.
        pvCustomTime.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                if(callback!=null){
                    callback.dismiss();
                }
            }
        });
        pvCustomTime.show();
    }
    public static void showDateCancelDialog(final Context context, final SelectTimeResultCallback callback){
        TimePickerView pvCustomTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                if(callback!=null){
                    callback.result(getTime(date));
                }
            }
        })
                .setCancelText("取消")
                .setCancelColor(context.getResources().getColor(R.color.color_gray_b9))
                .setSubmitColor(context.getResources().getColor(R.color.color_home_red))
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(callback!=null){
                            callback.cancel();
                        }
                    }
                })
                .build();
        pvCustomTime.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                if(callback!=null){
                    callback.dismiss();
                }
            }
        });
        pvCustomTime.show();
    }
    //格式化时间
    public static String getTime(Date date) {
        // A new formatter is created on every call and uses the default locale and time zone. The
        // pattern has no time fields, so the time part of the picked Date is dropped.
        SimpleDateFormat format =  new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
}

/* Stand-in for the Android-PickerView library (not served): the OK button's callback. */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * 确定按钮回调：date 为选中的日期（当天 0 点），v 为确定按钮。
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}

/* Stand-in for the Android-PickerView library (not served): called on every wheel change. */
package com.bigkoo.pickerview.listener;

import java.util.Date;

/**
 * 滚轮变化回调：date 为滚轮当前的日期（当天 0 点）。
 */
public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}

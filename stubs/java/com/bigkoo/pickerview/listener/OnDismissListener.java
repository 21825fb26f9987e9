/* Stand-in for the Android-PickerView library (not served): called when the picker closes. */
package com.bigkoo.pickerview.listener;

/**
 * 选择器关闭回调，o 为关闭的选择器（TimePickerView）。
 */
public interface OnDismissListener {
    void onDismiss(Object o);
}

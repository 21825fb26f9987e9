/* Stand-in for the Android-PickerView library (not served): the settings the builder collects. */
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

/**
 * TimePickerBuilder 收集、TimePickerView 读取的设置。
 */
public class PickerOptions {
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnTimeSelectChangeListener timeSelectChangeListener;
    public View.OnClickListener cancelListener;

    public String textCancel = "取消";
    public String textSubmit = "确定";
    public int textColorCancel = 0xFF057DFF;
    public int textColorConfirm = 0xFF057DFF;
    public int bgColorTitle = 0xFFF5F5F5;
    public int bgColorWheel = Color.WHITE;

    /** true：居中的对话框；false：贴在屏幕底部 */
    public boolean isDialog;
    /** 非空时嵌入这个父布局，不再弹对话框 */
    public ViewGroup decorView;
    public boolean cancelable = true;
}

/*
 * Looks up the platform's internal status bar height dimension by reflection and converts it to
 * pixels; any failure along the way is printed and 0 is returned.
 */
package com.ha.cjy.common.util;

import android.content.Context;

import java.lang.reflect.Field;

public class StatusBarUtil {
    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }
}

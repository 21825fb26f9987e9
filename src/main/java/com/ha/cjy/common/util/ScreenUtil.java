/*
 * Reads the display metrics of the context's resources, to convert dp to px and to report the
 * screen's pixel size.
 */
package com.ha.cjy.common.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与单位换算
 */
public class ScreenUtil {

    /**
     * dp转px，四舍五入
     */
    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative values to the nearest pixel: 3 dp at
        // density 1.5 is 4.5, plus 0.5 gives 5. Negative values are still truncated toward zero.
        return (int) (dpValue * density + 0.5f);
    }

    /** 屏幕宽度（px） */
    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /** 屏幕高度（px） */
    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}

/*
 * Gives a SwipeRefreshLayout the module's refresh-spinner colors.
 */
package com.dj.drawbill.utils;

import android.support.v4.widget.SwipeRefreshLayout;

import com.dj.drawbill.R;

/**
 * 下拉刷新样式
 */
public class SwipeRefreshUtil {

    /**
     * 设置刷新圈的颜色
     */
    public static void setRefreshColor(SwipeRefreshLayout refreshLayout) {
        // The spinner cycles through these two color resources in the order given.
        refreshLayout.setColorSchemeResources(R.color.color_home_red, R.color.main_color);
    }
}

/*
 * Applies the theme colour from R.color.main_color to icons, tabs and backgrounds: by tinting
 * existing drawables, by building state lists, or by drawing plain shapes. Every call reads the
 * colour from resources again, and nothing is cached.
 */
package com.dj.health.tools;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.utils.Util;
import com.dj.health.views.IndexBottomNavView;

/**
 * 按医院主题换图标和颜色。各医院的主题色是 R.color.main_color（随渠道的资源而定），
 * 本构建只有一种主题：图标着主题色，背景和指示线用主题色画出。
 */
public class ImageChangeUtil {

    private static int getMainColor(Context context) {
        return context.getResources().getColor(R.color.main_color);
    }

    /**
     * 主题色，形如 "#1E88E5"，用于 html 文字
     */
    public static String getMainColorStr(Context context) {
        // Delegates to Util, so the string format is whatever Util produces.
        return Util.getMainColorStr(context);
    }

    /**
     * 返回按钮：左侧图标与按钮文字同色
     */
    public static void changeBackIcon(Context context, TextView btnBack) {
        // The tint is the button's text colour list, so the icon follows the same pressed and
        // disabled colours as the text; setCompoundDrawableTintList needs API level 23.
        btnBack.setCompoundDrawableTintList(btnBack.getTextColors());
    }

    /**
     * 选日期图标着主题色
     */
    public static void changeDateIcon(Context context, ImageView imageView) {
        // setColorFilter with one colour uses SRC_ATOP, which replaces the icon's colours while
        // keeping its transparency.
        imageView.setColorFilter(getMainColor(context));
    }

    /**
     * 添加按钮图标着主题色
     */
    public static void changeBtnAddIcon(Context context, ImageView imageView) {
        imageView.setColorFilter(getMainColor(context));
    }

    /**
     * 聊天加号按钮着主题色
     */
    public static void changeBtnPlusIcon(Context context, ImageView imageView) {
        imageView.setColorFilter(getMainColor(context));
    }

    /**
     * 勾选框：选中与未选中用圆形勾选图标
     */
    public static void changeCheckbg(Context context, CheckBox checkBox) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_checked}, context.getResources().getDrawable(R.drawable.icon_check_circle_checked));
        // StateListDrawable uses the first state that matches, and the empty state matches
        // everything, so the checked state must be added first.
        drawable.addState(new int[]{}, context.getResources().getDrawable(R.drawable.icon_check_circle_normal));
        checkBox.setButtonDrawable(drawable);
    }

    /**
     * 选中标记（支付方式等），圆形勾选图标
     */
    public static Drawable getCheckDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.icon_check_circle_checked);
    }

    /**
     * 椭圆形主题色背景（详情页头部）
     */
    public static void changeOvalBg(Context context, View view) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(getMainColor(context));
        view.setBackground(drawable);
    }

    /**
     * 首页底部四个标签：选中时文字和图标为主题色，未选中保持原色
     */
    public static void changeHomeTabIcon(Context context, IndexBottomNavView tabView) {
        int[] ids = {R.id.tab_home, R.id.tab_consult, R.id.tab_message, R.id.tab_personal_center};
        for (int id : ids) {
            RadioButton button = (RadioButton) tabView.findViewById(id);
            // Tabs missing from the view are skipped rather than failing.
            if (button == null) continue;
            ColorStateList colors = new ColorStateList(
                    new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}},
                    new int[]{getMainColor(context), button.getTextColors().getDefaultColor()});
            button.setTextColor(colors);
            button.setCompoundDrawableTintList(colors);
        }
    }

    /**
     * 选中标签下的指示线：主题色细条，24dp × 2dp
     */
    public static Drawable getTabLineDrawable(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(getMainColor(context));
        // Converts dp to pixels and truncates; at density 3 the line is 72 × 6 px.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, context.getResources().getDisplayMetrics());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());
        drawable.setSize(width, height);
        return drawable;
    }

    /**
     * 消息类型的默认图标（无图标地址或加载失败时）
     */
    public static int getDefaultMsgTypeIcon(Context context) {
        return R.drawable.icon_news_notice;
    }

    /**
     * 消息类型图标设为默认图标
     */
    public static void changeMsgTypeIcon(Context context, ImageView imageView) {
        imageView.setImageResource(getDefaultMsgTypeIcon(context));
    }

    /**
     * 常用语删除按钮图标
     */
    public static int getPhraseDeleteImage() {
        // A platform drawable, so it does not follow the theme colour.
        return android.R.drawable.ic_menu_delete;
    }
}

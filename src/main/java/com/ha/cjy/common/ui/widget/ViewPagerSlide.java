/*
 * ViewPager with two switches. isSlide gates swipe handling by making both touch methods return
 * false when it is off. isSmoothScroll decides whether the one-argument setCurrentItem animates.
 */
package com.ha.cjy.common.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可关闭手势滑动、可关闭切换动画的ViewPager
 */
public class ViewPagerSlide extends ViewPager {
    /** 能否用手势滑动 */
    private boolean isSlide = true;
    /** setCurrentItem(int)是否平滑滚动 */
    private boolean isSmoothScroll = true;

    public ViewPagerSlide(Context context) {
        super(context);
    }

    public ViewPagerSlide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlide(boolean slide) {
        isSlide = slide;
    }

    public void setSmoothScroll(boolean smoothScroll) {
        isSmoothScroll = smoothScroll;
    }

    @Override
    public void setCurrentItem(int item) {
        // Calls that pass an explicit smooth flag skip this override and go straight to ViewPager.
        super.setCurrentItem(item, isSmoothScroll);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When swiping is off, the short-circuit skips super, so the pager neither intercepts nor
        // tracks the gesture and the touches stay with its children.
        return isSlide && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isSlide && super.onTouchEvent(ev);
    }
}

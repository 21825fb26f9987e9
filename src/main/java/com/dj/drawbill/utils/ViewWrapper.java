package com.dj.drawbill.utils;

import android.view.View;

/**
 * 包装View，给ObjectAnimator提供"height"属性（改的是布局参数的高度）
 */
public class ViewWrapper {
    private View target;

    public ViewWrapper(View target) {
        this.target = target;
    }

    public int getHeight() {
        return target.getLayoutParams().height;
    }

    public void setHeight(int height) {
        target.getLayoutParams().height = height;
        target.requestLayout();
    }
}

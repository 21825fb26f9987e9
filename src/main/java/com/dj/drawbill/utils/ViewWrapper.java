/*
 * Exposes a view's layout-params height as a getter/setter pair, so that an ObjectAnimator can
 * animate the "height" property.
 */
package com.dj.drawbill.utils;

import android.view.View;

/**
 * 包装View，给ObjectAnimator提供"height"属性（改的是布局参数的高度）。
 * 高度不变时不重新布局：EditTemplateDialog每次布局都会启动动画，否则会一直布局下去
 */
public class ViewWrapper {
    private View target;

    public ViewWrapper(View target) {
        this.target = target;
    }

    public int getHeight() {
        // This is the layout-params value, which can be MATCH_PARENT or WRAP_CONTENT rather than a
        // measured pixel height.
        return target.getLayoutParams().height;
    }

    public void setHeight(int height) {
        if (target.getLayoutParams().height != height) {
            target.getLayoutParams().height = height;
            target.requestLayout();
        }
    }
}

/*
 * Builds an ObjectAnimator that turns a view's rotation property from one angle to another over
 * the given duration in milliseconds. The caller starts it.
 */
package com.ha.cjy.common.util;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 属性动画
 */
public class AnimUtil {

    /**
     * 旋转动画（角度从from到to），只创建不启动
     */
    public static ObjectAnimator createRotationAnimator(View view, int duration, float from, float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", from, to);
        animator.setDuration(duration);
        return animator;
    }
}

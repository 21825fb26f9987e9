/*
 * Builds an ObjectAnimator on a view's alpha over the given duration in milliseconds, fading in
 * from 0 to 1 or out from 1 to 0; the caller starts it.
 */
package com.ha.cjy.common.util;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 渐变动画
 */
public class AnimatorUtil {
    /** 淡入 */
    public static final int FADE_IN = 1;
    /** 淡出 */
    public static final int FADE_OUT = 2;

    /**
     * 透明度动画，只创建不启动
     *
     * @param type FADE_IN从透明到不透明，其他值从不透明到透明
     */
    public static ObjectAnimator createFadeAnimator(View view, int duration, int type) {
        ObjectAnimator animator;
        // Only FADE_IN fades in; FADE_OUT and any unknown type value all fade out.
        if (type == FADE_IN) {
            animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        } else {
            animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        }
        animator.setDuration(duration);
        return animator;
    }
}

package com.dj.health.tools;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 动画工具
 */
public class AnimUtil {

    /**
     * 旋转动画，从 from 度转到 to 度，如加号按钮 0→135、刷新图标 0→360；只创建，由调用方 start
     */
    public static ObjectAnimator createRotationAnimator(View view, int duration, int from, int to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", from, to);
        animator.setDuration(duration);
        return animator;
    }
}

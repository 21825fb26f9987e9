/*
 * Keeps a process-wide stack of live activities in the order they were added. Code with no
 * Activity reference can use it to get the top one, find one by class, or finish them all. Entries
 * are added and removed from the activities' lifecycle callbacks. The stack is static and shared
 * through the single lazily created instance.
 */
package com.ha.cjy.common.ui;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 界面栈：BaseActivity创建时入栈，销毁时出栈
 */
public class ActivitysManager {
    private static Stack<Activity> activityStack = new Stack<>();
    private static ActivitysManager instance;

    private ActivitysManager() {
    }

    public static ActivitysManager getInstance() {
        if (instance == null) {
            instance = new ActivitysManager();
        }
        return instance;
    }

    public static Stack<Activity> getActivityStack() {
        return activityStack;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /** 栈顶的界面，没有时为null */
    public Activity currentActivity() {
        // lastElement is the most recently added activity.
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /** 栈中最近打开的该类界面，没有时为null */
    public Activity findActivity(Class<?> cls) {
        // Scans from the top down, so with two instances of the same class the newer one is
        // returned. The match is on the exact class, not on subclasses.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;
    }

    /** 关闭所有界面 */
    public void AppExit(Context context) {
        // Iterates over a copy, so removals from the stack during the loop cannot disturb the
        // iteration.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared at once, so the stack is empty even before the finished activities are
        // destroyed.
        activityStack.clear();
    }
}

/*
 * Stores the running Application in a static field set in onCreate, so getInstance returns null
 * before then. exitApp finishes every activity through ActivitysManager.
 */
package com.ha.cjy.common.ui.base;

import android.app.Application;

import com.ha.cjy.common.ui.ActivitysManager;

/**
 * Application基类
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /** 关闭所有界面 */
    public void exitApp() {
        ActivitysManager.getInstance().AppExit(this);
    }
}

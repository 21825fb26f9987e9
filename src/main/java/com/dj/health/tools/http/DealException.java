/*
 * Handles an expired login by posting work to the main thread that, while LoginManager still
 * reports a login, clears the user and opens the login screen from the application context.
 */
package com.dj.health.tools.http;

import android.os.Handler;
import android.os.Looper;

import com.dj.health.DJHealthApplication;
import com.dj.health.tools.IntentUtil;
import com.dj.health.tools.login.LoginManager;

/**
 * 登录失效的处理：清除登录信息，打开登录界面。
 * IM离线时会被反复调用，已经退出登录时什么也不做
 */
public class DealException {

    public static void deal401() {
        // Posting lets this be called from any thread. The check and the screen change run later
        // on the main looper, not inside this call.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Returns early when no one is logged in, so calls made while logged out do
                // nothing.
                if (!LoginManager.getInstance().isLogin()) {
                    return;
                }
                LoginManager.getInstance().clearUser();
                IntentUtil.startLogin(DJHealthApplication.getInstance());
            }
        });
    }
}

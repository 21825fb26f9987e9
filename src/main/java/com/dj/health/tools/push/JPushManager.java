/*
 * Singleton that remembers the JPush registration id. init registers a receiver on the application
 * context for the registration broadcast, and the receiver stores the id from its extra.
 * getRegisterId reads the volatile field from any thread and returns an empty string until a
 * broadcast arrives.
 */
package com.dj.health.tools.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.dj.health.DJHealthApplication;
import com.dj.health.utils.CLog;

/**
 * 推送：记下推送服务注册广播带来的Registration Id，登录时提交给服务器
 */
public class JPushManager {
    private static final String TAG = "JPushManager";
    private static volatile JPushManager manager;

    /**
     * Starts empty and is never null, because the receiver assigns only non-null ids.
     */
    private volatile String registerId = "";

    public static JPushManager getInstance() {
        if (manager == null) {
            synchronized (JPushManager.class) {
                if (manager == null) {
                    manager = new JPushManager();
                }
            }
        }
        return manager;
    }

    private JPushManager() {
    }

    /**
     * 监听推送服务的注册广播(与PushReceiver收的是同一条)
     */
    public void init() {
        // Each init call registers another receiver, and every receiver writes this same field.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String regId = intent.getStringExtra("cn.jpush.android.REGISTRATION_ID");
                CLog.e(TAG, "Registration Id : " + regId);
                if (regId != null) {
                    registerId = regId;
                }
            }
        };
        IntentFilter filter = new IntentFilter("cn.jpush.android.intent.REGISTRATION");
        Context context = DJHealthApplication.getInstance();
        // The broadcast comes from the push service, outside the app.
        if (Build.VERSION.SDK_INT >= 33) {
            // From API 33 a context-registered receiver must declare whether other apps may send
            // to it. Exported lets the push service's broadcast in, and older versions lack this
            // parameter.
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * 未收到注册广播时为""
     */
    public String getRegisterId() {
        return registerId;
    }
}

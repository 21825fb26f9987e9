/*
 * Stores the signalling device token in a private preferences file, one entry per app id; getToken
 * falls back to an empty string when nothing has been stored.
 */
package com.cyvofen.xksocket;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 缓存信令服务分配的设备token，按应用id区分
 */
public class ShareUtil {
    private static final String NAME = "xksocket";
    private static final String KEY_TOKEN = "deviceToken_";

    public static void setToken(Context context, String appId, String token) {
        // apply writes to disk asynchronously, but a getToken call made right after already sees
        // the new value in memory.
        prefs(context).edit().putString(KEY_TOKEN + appId, token).apply();
    }

    /**
     * 未注册时为""
     */
    public static String getToken(Context context, String appId) {
        return prefs(context).getString(KEY_TOKEN + appId, "");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}

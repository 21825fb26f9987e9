/*
 * Reads and writes single string values in a private SharedPreferences file chosen by name,
 * opening it on each call.
 */
package com.ha.cjy.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按文件名读写SharedPreferences中的字符串
 */
public class SharepreferenceUtil {

    /**
     * @param path SharedPreferences文件名
     */
    public static String getSharePreString(Context context, String path, String key, String defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(path, Context.MODE_PRIVATE);
        return sp.getString(key, defaultValue);
    }

    public static void putSharePreStr(Context context, String path, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(path, Context.MODE_PRIVATE);
        // commit writes to disk on the calling thread and returns success, which is ignored here.
        sp.edit().putString(key, value).commit();
    }
}

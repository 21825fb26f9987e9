/*
 * Reads and writes simple typed values in one private SharedPreferences file, choosing the editor
 * method by the runtime type of the value.
 */
package com.dj.health.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储。与 com.ha.cjy.common.util.SharedPreUtil 用同一个文件 "SharedPreUtil"，一边写的值另一边能读到。
 */
public class SharedPreUtil {

    private static final String FILE_NAME = "SharedPreUtil";

    private static SharedPreferences getSharedPreferences(Context con) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return con.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 按类型保存 String、Integer、Boolean、Float、Long；其他类型（含 null）不写
     */
    public static void put(Context con, String key, Object object) {
        // A fresh editor per call, so each put is committed on its own.
        SharedPreferences.Editor edit = getSharedPreferences(con).edit();
        if (object instanceof String) {
            edit.putString(key, (String) object);
        } else if (object instanceof Integer) {
            edit.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            edit.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            edit.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            edit.putLong(key, (Long) object);
        }
        // commit writes synchronously on the calling thread; for an unsupported type it commits
        // with no change. Its boolean result is dropped.
        edit.commit();
    }

    /**
     * 没有时返回 ""
     */
    public static String getString(Context con, String key) {
        return getSharedPreferences(con).getString(key, "");
    }

    /**
     * 没有时返回 false（如 "sp_notice_no_show" 未写过即未勾选"不再提示"）
     */
    public static boolean getBoolean(Context con, String key) {
        return getSharedPreferences(con).getBoolean(key, false);
    }

    /**
     * Same lookup with the caller's own fallback.
     */
    public static boolean getBoolean(Context con, String key, boolean defaultValue) {
        return getSharedPreferences(con).getBoolean(key, defaultValue);
    }
}

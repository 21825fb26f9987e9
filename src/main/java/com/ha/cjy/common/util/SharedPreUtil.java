/*
 * Reads and writes key-value settings through two stores. Most methods use a private preferences
 * file named after this class, fetched afresh on every call. jsonToClass and saveClass instead go
 * through SharepreferenceUtil with a caller-given path and convert objects to and from JSON via
 * JsonUtil. Writes are committed synchronously before returning, and string arrays are stored as
 * one colon-joined string.
 */
package com.ha.cjy.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class SharedPreUtil {

    private static SharedPreferences getSharedPreferences(Context con) {
        return con.getSharedPreferences(SharedPreUtil.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEdit(Context con) {
        return getSharedPreferences(con).edit();
    }

    /**
     * Returns null when the stored string is missing or empty; otherwise the JSON is parsed into
     * class c.
     */
    public static Object jsonToClass(Context con, String path, String key, Class c) {
        String str = SharepreferenceUtil.getSharePreString(con, path, key, "");
        if (str != null && !str.equals(""))
            return JsonUtil.parseData(str, c);
        return null;
    }

    /**
     * TypeToken variant for generic targets, with the same null-on-empty rule.
     */
    public static Object jsonToClass(Context con, String path, String key, TypeToken c) {
        String str = SharepreferenceUtil.getSharePreString(con, path, key, "");
        if (str != null && !str.equals(""))
            return JsonUtil.parseData(str, c);
        return null;
    }

    /**
     * Any exception while converting or saving is printed and swallowed, so the caller gets no
     * sign of failure.
     */
    public static void saveClass(Context con, String path, String key, Object data) {
        try {
            SharepreferenceUtil.putSharePreStr(con, path, key,
                    JsonUtil.objectToString(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * put值，并保存
     */
    public static void put(Context con, String key, Object object) {
        // A value of a type not listed below, including null, stores nothing, but commit still
        // runs.
        SharedPreferences.Editor edit = getEdit(con);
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
        }else if (object instanceof String[]) {
            // Elements are joined with ':' without escaping, e.g. {"a","b"} becomes "a:b"; an
            // element that itself holds ':' splits into extra elements when read back.
            StringBuilder sb = new StringBuilder();   //这之间用':'号隔开

            for (int i = 0; i < ((String[]) object).length; i++) {

                if (i != 0)
                    sb.append(":");

                sb.append(((String[]) object)[i]);
            }

            edit.putString(key, sb.toString());
        }
        edit.commit();
    }

    public static String getString(Context con, String key, String defaultValue) {
        return getSharedPreferences(con).getString(key, defaultValue);
    }

    public static String getString(Context con, String key) {
        return getSharedPreferences(con).getString(key, "");
    }

    public static int getInt(Context con, String key) {
        return getSharedPreferences(con).getInt(key, 0);
    }

    public static int getInt(Context con, String key, int defaultValue) {
        return getSharedPreferences(con).getInt(key, defaultValue);
    }

    public static boolean getBoolean(Context con, String key) {
        // A missing key reads as true here, unlike the other one-argument getters, which default
        // to 0 or an empty string.
        return getSharedPreferences(con).getBoolean(key, true);
    }

    public static boolean getBoolean(Context con, String key, boolean defaultValue) {
        return getSharedPreferences(con).getBoolean(key, defaultValue);
    }

    public static float getFloat(Context con, String key) {
        return getSharedPreferences(con).getFloat(key, 0.f);
    }

    public static float getFloat(Context con, String key, float defaultValue) {
        return getSharedPreferences(con).getFloat(key, defaultValue);
    }

    public static long getLong(Context con, String key) {
        return getSharedPreferences(con).getLong(key, 0);
    }

    public static String[] getStringArray(Context con, String key) {
        // A missing key yields "", which splits into a one-element array holding an empty string
        // rather than an empty array.
        return getString(con, key).split(":");
    }

    public static void remove(Context con, String key) {
        SharedPreferences.Editor edit = getEdit(con);
        edit.remove(key);
        edit.commit();
    }

    public static void clear(Context con) {
        SharedPreferences.Editor edit = getEdit(con);
        edit.clear();
        edit.commit();
    }

    public static boolean contains(Context con, String key) {
        return getSharedPreferences(con).contains(key);
    }

    public static Map<String, ?> getAll(Context con) {
        return getSharedPreferences(con).getAll();
    }


}

/*
 * Converts objects to and from JSON through one shared Gson, swallowing failures in both
 * directions.
 */
package com.dj.health.utils;

import com.google.gson.Gson;

/**
 * JSON 与对象互转（Gson）
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    /**
     * 对象转 JSON 字符串；Gson 转不了的系统对象（如日志里的 Intent）用 toString()
     */
    public static String objectToString(Object object) {
        try {
            return GSON.toJson(object);
        } catch (RuntimeException e) {
            // Falls back to the object's own text; a null object does not get here, since Gson
            // writes it as "null".
            return String.valueOf(object);
        }
    }

    /**
     * JSON 字符串转对象，内容为空或解析失败返回 null
     */
    public static <T> T parsData(String json, Class<T> c) {
        try {
            return GSON.fromJson(json, c);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

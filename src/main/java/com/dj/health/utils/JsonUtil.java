package com.dj.health.utils;

import com.google.gson.Gson;

/**
 * JSON 与对象互转（Gson）
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    /**
     * 对象转 JSON 字符串
     */
    public static String objectToString(Object object) {
        return GSON.toJson(object);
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

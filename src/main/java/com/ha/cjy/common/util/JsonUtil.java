/*
 * Converts between objects and JSON through one shared Gson instance, which is thread-safe. The
 * Class overload suits plain types, and the TypeToken overload keeps generic arguments, for
 * example new TypeToken<List<String>>(){}.
 */
package com.ha.cjy.common.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Gson转换（调用方用Gson的TypeToken表示泛型类型）
 */
public class JsonUtil {
    private static final Gson gson = new Gson();

    public static String objectToString(Object object) {
        return gson.toJson(object);
    }

    public static <T> T parseData(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static <T> T parseData(String json, TypeToken<T> typeToken) {
        return gson.fromJson(json, typeToken.getType());
    }
}

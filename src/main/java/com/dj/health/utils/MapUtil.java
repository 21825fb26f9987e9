/*
 * Reflects a request object's public instance fields, including inherited ones, into a
 * name-to-value map for query parameters.
 */
package com.dj.health.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求对象转查询参数（@QueryMap）
 */
public class MapUtil {

    /**
     * 取对象及其父类的 public 字段（如父类的 page、limit），跳过 static 字段（如 CREATOR）和值为 null
     * 的字段；子类与父类同名时取子类的
     */
    public static Map<String, Object> objectToMap(Object object) throws IllegalAccessException {
        Map<String, Object> map = new HashMap<>();
        if (object == null) return map;
        // Walks from the concrete class up to, but not including, Object, so subclass fields are
        // seen first.
        for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isPublic(modifiers) || Modifier.isStatic(modifiers)) continue;
                // A name counts as taken only once a non-null value is stored, so a null subclass
                // field lets a same-named parent field through.
                if (map.containsKey(field.getName())) continue;
                Object value = field.get(object);
                if (value != null) {
                    map.put(field.getName(), value);
                }
            }
        }
        return map;
    }
}

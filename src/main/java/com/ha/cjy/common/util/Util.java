/*
 * General helpers: a null-or-empty check for collections, reading the resource ids listed in an
 * array resource, and formatting a float with two decimals.
 */
package com.ha.cjy.common.util;

import android.content.Context;
import android.content.res.TypedArray;

import java.util.Collection;
import java.util.Locale;

/**
 * 通用工具
 */
public class Util {

    /**
     * 集合为null或没有元素
     */
    public static boolean isCollectionEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * 读取数组资源中每一项引用的资源id，例如由@string/xxx组成的数组得到各个字符串的id
     */
    public static int[] getStringConfig(Context context, int arrayId) {
        TypedArray typedArray = context.getResources().obtainTypedArray(arrayId);
        int length = typedArray.length();
        int[] ids = new int[length];
        for (int i = 0; i < length; i++) {
            // An entry that is not a resource reference gives 0.
            ids[i] = typedArray.getResourceId(i, 0);
        }
        // The TypedArray is recycled once all ids are copied, so it must not be read again.
        typedArray.recycle();
        return ids;
    }

    /**
     * 保留两位小数，例如12.5得到"12.50"
     */
    public static String getPercentString2Point(float value) {
        // Locale.CHINA fixes '.' as the decimal separator whatever the device locale is.
        return String.format(Locale.CHINA, "%.2f", value);
    }
}

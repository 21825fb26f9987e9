/*
 * Forwards debug and error messages, with tag and text unchanged, to android.util.Log.
 */
package com.ha.cjy.common.util.download.util;

/**
 * 日志
 */
public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}

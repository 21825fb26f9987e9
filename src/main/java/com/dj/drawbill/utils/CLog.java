/*
 * Provides static d, e, i, v and w calls that take a tag and a message, plus the constant
 * isLogDebug, which is fixed at false.
 */
package com.dj.drawbill.utils;

/**
 * Logging is switched off; all methods do nothing.
 */
public class CLog {
    public static final boolean isLogDebug = false;

    public static void d(String tag, String msg) {
    }

    public static void e(String tag, String msg) {
    }

    public static void i(String tag, String msg) {
    }

    public static void v(String tag, String msg) {
    }

    public static void w(String tag, String msg) {
    }
}

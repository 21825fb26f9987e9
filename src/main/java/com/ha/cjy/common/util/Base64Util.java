/*
 * Turns a string into standard Base64 of its UTF-8 bytes on a single line (NO_WRAP adds no line
 * breaks), and passes null through.
 */
package com.ha.cjy.common.util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Base64编码
 */
public class Base64Util {

    /**
     * UTF-8字节的Base64编码（不换行）；null得到null
     */
    public static String setEncryption(String str) {
        if (str == null) {
            return null;
        }
        return Base64.encodeToString(str.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}

/*
 * Computes the MD5 digest of a string's bytes and returns it as 32 lowercase hex characters, or
 * null for null input or when the digest cannot be created.
 */
package com.ha.cjy.common.util;

import java.security.MessageDigest;

public class MD5Util {

    public final static String MD5(String s) {
        if(s == null){
            return null;
        }
        char hexDigits[] = {'0', '1', '2', '3', '4',
                '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            byte[] btInput = s.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得密文
            byte[] md = mdInst.digest();
            // 把密文转换成十六进制的字符串形式
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // Each byte yields two characters, high nibble first; the unsigned shift and the
                // mask keep negative bytes in 0..15, e.g. byte 0xA3 gives 'a' then '3'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }

            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}

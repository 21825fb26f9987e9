/*
 * Helpers for strings: an empty check that accepts any CharSequence, and extraction of a file
 * suffix from a path or URL.
 */
package com.ha.cjy.common.util;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * null或空串（也接受输入框的Editable）
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * 文件后缀（不带点），例如"http://a/b/c.pdf?x=1"得到"pdf"；没有后缀时为""
     */
    public static String getFileSuffix(String path) {
        if (isEmpty(path)) {
            return "";
        }
        String name = path;
        // The query is cut before the fragment, and both before the last '/', so a '.' or '/'
        // after '?' or '#' cannot be mistaken for part of the name.
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        int hash = name.indexOf('#');
        if (hash >= 0) {
            name = name.substring(0, hash);
        }
        // Only the last path segment is kept, so "dir.v2/file" has no suffix and gives "".
        name = name.substring(name.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        // A trailing dot, as in "a.", gives "". A leading dot counts, so ".bashrc" gives "bashrc".
        if (dot < 0 || dot == name.length() - 1) {
            return "";
        }
        return name.substring(dot + 1);
    }
}

/*
 * Turns a Uri into a file-system path: plain paths and file Uris give their path part, content
 * Uris are looked up through the ContentResolver's DATA column, and anything else gives null.
 */
package com.ha.cjy.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * Uri对应的文件路径：file://直接取路径，content://读媒体库的_data列；读不到时为null
     */
    public static String getFilePathByUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri parsed from a bare path such as "/sdcard/a.jpg" has no scheme and is treated like
        // a file Uri.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        // Other schemes, such as http, have no local path.
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return null;
        }
        String path = null;
        // The query returns null when the provider cannot answer. A provider without a DATA column
        // gives index -1, and in both cases the result stays null.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    path = cursor.getString(index);
                }
            }
            // The cursor is closed whenever one was returned, whether or not a row was found.
            cursor.close();
        }
        return path;
    }
}

package com.tencent.imsdk;

import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Stand-in for the Tencent IM SDK (a vendor cloud service): one image of an image element, read
 * from its local file: url is the path, size the file length, width and height the decoded
 * bounds (0 when the file is no image).
 */
public class TIMImage {
    private String url;
    private long size;
    private long width;
    private long height;

    TIMImage(String path) {
        url = path;
        size = new File(path).length();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        width = Math.max(options.outWidth, 0);
        height = Math.max(options.outHeight, 0);
    }

    public String getUrl() {
        return url;
    }

    public long getSize() {
        return size;
    }

    public long getWidth() {
        return width;
    }

    public long getHeight() {
        return height;
    }
}

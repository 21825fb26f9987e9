/* Stand-in for the Matisse image picker (not served): one image of the media store. */
package com.zhihu.matisse.internal.entity;

import android.net.Uri;

/**
 * 媒体库中的一张图片：uri、文件路径、MIME 类型和字节数。
 */
public class Item {
    public final Uri uri;
    public final String path;
    public final String mimeType;
    public final long size;

    public Item(Uri uri, String path, String mimeType, long size) {
        this.uri = uri;
        this.path = path;
        this.mimeType = mimeType;
        this.size = size;
    }
}

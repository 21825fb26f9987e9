/* Stand-in for the Matisse image picker (not served): loads the picker's thumbnails. */
package com.zhihu.matisse.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

/**
 * 图片加载引擎，由使用方实现（如基于 Glide）。
 */
public abstract class ImageEngine {
    /**
     * 把 uri 的图片缩放到 resize×resize 像素（居中裁剪）显示在 imageView 中。
     */
    public abstract void loadThumbnail(Context context, int resize, ImageView imageView, Uri uri);
}

/*
 * Plugs Glide into Matisse's picker. Thumbnails load from the URI as bitmaps, sized to a
 * resize-by-resize square with center crop.
 */
package com.dj.health.tools.takephoto;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zhihu.matisse.engine.ImageEngine;

/**
 * 选图界面的图片加载（Glide）
 */
public class MyGlidengine extends ImageEngine {

    /**
     * 缩略图：缩放到 resize×resize 并居中裁剪
     */
    @Override
    public void loadThumbnail(Context context, int resize, ImageView imageView, Uri uri) {
        Glide.with(context)
                .load(uri)
                .asBitmap()
                .override(resize, resize)
                .centerCrop()
                .into(imageView);
    }
}

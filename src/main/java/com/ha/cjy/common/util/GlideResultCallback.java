/*
 * Receives the outcome of an image load, either a failure or the image as a Drawable or Bitmap.
 * GlideUtil.glideListener reports failures and Drawable results through it.
 */
package com.ha.cjy.common.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * 图片加载结果
 */
public interface GlideResultCallback {
    void onLoadFail();

    void onLoadSuccess(Drawable resource);

    void onLoadSuccess(Bitmap bitmap);
}

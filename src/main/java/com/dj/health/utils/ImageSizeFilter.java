/*
 * Matisse picker filter that rejects images larger than a byte limit and builds the refusal
 * message from that limit.
 */
package com.dj.health.utils;

import android.content.Context;

import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.Item;

/**
 * 选图过滤：图片超过给定字节数时不能选，如 new ImageSizeFilter(5242880) 限 5M
 */
public class ImageSizeFilter extends Filter {

    private final int mMaxSize;

    /**
     * @param maxSize 最大字节数
     */
    public ImageSizeFilter(int maxSize) {
        mMaxSize = maxSize;
    }

    /**
     * 不超过时返回 null，超过时返回提示，如 "图片大小不能超过5M"
     */
    @Override
    public String filter(Context context, Item item) {
        if (item.size <= mMaxSize) {
            return null;
        }
        float mb = mMaxSize / 1024f / 1024f;
        // Whole megabytes print without decimals, others with one: 5242880 gives 5.0, shown as
        // "5"; 1572864 gives 1.5, shown as "1.5".
        String size = mb == (int) mb ? String.valueOf((int) mb) : String.format(java.util.Locale.US, "%.1f", mb);
        return "图片大小不能超过" + size + "M";
    }
}

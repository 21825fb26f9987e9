/* Stand-in for the Matisse image picker (not served): decides whether an image may be chosen. */
package com.zhihu.matisse.filter;

import android.content.Context;

import com.zhihu.matisse.internal.entity.Item;

/**
 * 选图过滤器：勾选一张图片前逐个调用。
 */
public abstract class Filter {
    /**
     * 可以选时返回 null，否则返回提示给用户的原因。
     */
    public abstract String filter(Context context, Item item);
}

/* Stand-in for the Matisse image picker (not served): reports the selection as it changes. */
package com.zhihu.matisse.listener;

import android.net.Uri;

import java.util.List;

/**
 * 选中的图片变化时回调当前所有选中图片的 uri 和路径。
 */
public interface OnSelectedListener {
    void onSelected(List<Uri> uriList, List<String> pathList);
}

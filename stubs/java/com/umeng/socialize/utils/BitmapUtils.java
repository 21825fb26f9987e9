/* Stand-in for the Umeng share SDK (not served): the one bitmap helper the app calls. */
package com.umeng.socialize.utils;

import android.graphics.BitmapFactory;

/**
 * 图片工具。
 */
public class BitmapUtils {
    /**
     * 解码时的采样率：options 为已解出边界的尺寸，返回使宽、高都不小于所需尺寸的最大 2 的幂。
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;
        while (width / (inSampleSize * 2) >= reqWidth && height / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}

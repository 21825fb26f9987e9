package com.ha.cjy.common.util.glide;

/**
 * 图片下载进度
 */
public interface ProgressListener {
    /**
     * @param progress 0-100
     */
    void onProgress(int progress);
}

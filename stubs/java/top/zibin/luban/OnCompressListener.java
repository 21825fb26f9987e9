/* Stand-in for the Luban image compressor (not served): the compression callbacks. */
package top.zibin.luban;

import java.io.File;

/**
 * 压缩回调，都在主线程。
 */
public interface OnCompressListener {
    /**
     * 开始压缩前。
     */
    void onStart();

    /**
     * 压缩完成，file 为压缩后的文件（不需压缩时为原文件）。
     */
    void onSuccess(File file);

    void onError(Throwable e);
}

/*
 * Downloads one URL into one file on whatever thread calls run, writing to a ".tmp" file beside
 * the target that is renamed over it on success. Every callback is posted to the main looper.
 * cancel only sets a volatile flag that the read loop checks after each read; after cleanup, run
 * posts the canceling and canceled callbacks. A failed connection, a non-2xx response or an I/O
 * error posts onDownloadFailed unless the download was canceled, and the temp file is deleted
 * whenever the download did not finish. Of the callbacks, run posts start, working, completed,
 * failed, canceling and canceled.
 */
package com.ha.cjy.common.util.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;

import com.ha.cjy.common.util.download.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载一个地址到一个文件（在调用run的线程上下载），进度等结果在主线程回调DownloadCallBack。
 * 先写到同目录的.tmp文件，完成后再改名；取消或失败时删除临时文件
 */
public class BaseDownloadWorker implements Runnable {
    private static final String TAG = "BaseDownloadWorker";
    /**
     * One Handler on the main looper, shared by all workers, so callbacks run on the UI thread
     * whichever thread runs the download.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private final String downloadUrl;
    private final File saveFile;
    private final DownloadCallBack callBack;
    /**
     * Volatile so that a cancel from another thread is seen by the read loop in run.
     */
    private volatile boolean isCanceled;

    /**
     * 下载状态回调（可放进Parcel随下载信息传递）
     */
    public interface DownloadCallBack extends Parcelable {
        void onDownloadStart(String downloadUrl, long currentTotalSize);

        /**
         * @param currentProgress 0-100
         */
        void onDownloadWorking(String downloadUrl, long currentTotalSize, long currentDownloadSize, int currentProgress);

        void onDownloadCompleted(String downloadUrl, String filePath, long fileSize);

        void onDownloadWait(String downloadUrl);

        void onDownloadPausing(String downloadUrl);

        void onDownloadPaused(String downloadUrl);

        void onDownloadCanceling(String downloadUrl);

        void onDownloadCanceled(String downloadUrl);

        void onDownloadFailed(String downloadUrl);
    }

    public BaseDownloadWorker(String downloadUrl, File saveFile, DownloadCallBack callBack) {
        this.downloadUrl = downloadUrl;
        this.saveFile = saveFile;
        this.callBack = callBack;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * 取消：正在下载时停止并回调onDownloadCanceling、onDownloadCanceled
     */
    public void cancel() {
        isCanceled = true;
    }

    public boolean isCanceled() {
        return isCanceled;
    }

    @Override
    public void run() {
        // For a saveFile of /x/a.apk the temp file is /x/a.apk.tmp, in the same directory, so the
        // rename stays within one directory.
        File tempFile = new File(saveFile.getPath() + ".tmp");
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        boolean finished = false;
        try {
            File dir = saveFile.getParentFile();
            if (dir != null && !dir.exists()) {
                // The result of mkdirs is ignored. If the directory still does not exist, opening
                // the output stream throws an IOException and the failure path runs.
                dir.mkdirs();
            }
            connection = (HttpURLConnection) new URL(downloadUrl).openConnection();
            // Timeouts are 15 s to connect and 30 s per read. Either one throws an IOException and
            // ends in onDownloadFailed.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            int code = connection.getResponseCode();
            // Non-2xx codes are turned into an IOException so they share the failure path.
            if (code < 200 || code >= 300) {
                throw new IOException("http " + code);
            }
            // getContentLength returns -1 when the server sends no length, so a total of zero or
            // less means the length is unknown.
            final long total = connection.getContentLength();
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.onDownloadStart(downloadUrl, total);
                }
            });
            in = connection.getInputStream();
            out = new FileOutputStream(tempFile);
            byte[] buffer = new byte[8192];
            long downloaded = 0;
            int lastProgress = -1;
            int len;
            while ((len = in.read(buffer)) != -1) {
                // The flag is checked after a read, so the chunk just read is dropped and not
                // written.
                if (isCanceled) {
                    break;
                }
                out.write(buffer, 0, len);
                downloaded += len;
                if (total > 0) {
                    // For a total of 100000 with 8192 bytes done, progress is 8. A callback is
                    // posted only when this integer percent changes, which keeps it to at most 101
                    // posts.
                    final int progress = (int) (downloaded * 100 / total);
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        // The running count is copied into a final local, because the posted
                        // Runnable runs later while downloaded keeps changing.
                        final long current = downloaded;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onDownloadWorking(downloadUrl, total, current, progress);
                            }
                        });
                    }
                }
            }
            // Closing before the rename flushes the data and frees the file. Setting out to null
            // keeps the finally block from closing it again.
            out.close();
            out = null;
            if (!isCanceled) {
                if (total <= 0) {
                    // 长度未知时只在完成时报一次100%
                    final long current = downloaded;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // When the length is unknown, the byte count is passed as both total
                            // and current, with 100 as the progress.
                            callBack.onDownloadWorking(downloadUrl, current, current, 100);
                        }
                    });
                }
                if (saveFile.exists()) {
                    // Any earlier file at the target path is deleted first, so the renamed temp
                    // file takes its place. If renameTo still fails, the IOException path reports
                    // the download as failed.
                    saveFile.delete();
                }
                if (!tempFile.renameTo(saveFile)) {
                    throw new IOException("rename failed: " + saveFile);
                }
                // Set before the completion is posted, so the finally block keeps the file. It
                // also suppresses the cancel callbacks if cancel is called after this point.
                finished = true;
                // The size is read on the worker thread before posting, so the callback does no
                // file access.
                final long size = saveFile.length();
                post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onDownloadCompleted(downloadUrl, saveFile.getAbsolutePath(), size);
                    }
                });
            }
        } catch (final IOException e) {
            Log.e(TAG, "下载失败：" + downloadUrl + "，" + e);
            // After a cancel, an I/O error is only logged; the cancel callbacks below report the
            // outcome instead.
            if (!isCanceled) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onDownloadFailed(downloadUrl);
                    }
                });
            }
        } finally {
            closeQuietly(in);
            closeQuietly(out);
            if (connection != null) {
                connection.disconnect();
            }
            if (!finished) {
                // Deletes the partial temp file after a failure or a cancel.
                tempFile.delete();
            }
        }
        // Runs after the finally block, so the temp file is already deleted when the callbacks
        // arrive. Canceling and canceled are posted together in one Runnable, one right after the
        // other.
        if (isCanceled && !finished) {
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.onDownloadCanceling(downloadUrl);
                    callBack.onDownloadCanceled(downloadUrl);
                }
            });
        }
    }

    private void post(Runnable runnable) {
        // With a null callBack nothing is posted, so every callback Runnable is skipped rather
        // than failing on the main thread.
        if (callBack != null) {
            MAIN_HANDLER.post(runnable);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                // Close errors during cleanup are ignored, so they cannot replace the result
                // already reported.
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}

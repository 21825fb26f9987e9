/*
 * Creates download task descriptions and runs each task on its own new thread, keeping running
 * workers in a static map keyed by download URL. downFile registers the worker under its URL
 * before starting the thread, and removes the entry when worker.run returns or throws.
 * cancelDownloadTask removes the entry and calls cancel on the worker. Every access to the map is
 * synchronized on the map, so a URL has at most one registered worker at a time.
 */
package com.ha.cjy.common.ui.update.download;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ha.cjy.common.util.StringUtil;
import com.ha.cjy.common.util.download.BaseDownloadWorker;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件下载：每个任务在自己的后台线程下载到 saveDir/saveName.后缀，结果在主线程回调任务的DownloadCallBack
 */
public class DownloadModel {
    /** 进行中的任务，按下载地址 */
    private static final Map<String, BaseDownloadWorker> TASKS = new HashMap<>();

    /**
     * 创建下载信息
     *
     * @param fileSuffix 文件后缀（不含点），为空时取下载地址的后缀，例如"a/b.pdf"得到pdf
     * @param extras     附带数据，可为null
     */
    public static ApkDownloadInfo createFileDownload(String downloadUrl, String title, String description, String iconUrl,
                                                     String saveDir, String saveName, String fileSuffix, Bundle extras,
                                                     BaseDownloadWorker.DownloadCallBack callBack) {
        ApkDownloadInfo info = new ApkDownloadInfo();
        info.downloadUrl = downloadUrl;
        info.title = title;
        info.description = description;
        info.iconUrl = iconUrl;
        info.saveDir = saveDir;
        info.saveName = saveName;
        info.fileSuffix = fileSuffix;
        info.extras = extras;
        info.callBack = callBack;
        return info;
    }

    /**
     * 保存的文件：saveDir/saveName.后缀（没有后缀时不加点）
     */
    public static File getSaveFile(ApkDownloadInfo info) {
        // Examples with saveName "update_12": suffix "apk" gives "update_12.apk". An empty suffix
        // with URL "a/b.pdf" gives "update_12.pdf". When neither yields a suffix, the name stays
        // "update_12" with no dot.
        String suffix = TextUtils.isEmpty(info.fileSuffix) ? StringUtil.getFileSuffix(info.downloadUrl) : info.fileSuffix;
        String name = StringUtil.isEmpty(suffix) ? info.saveName : info.saveName + "." + suffix;
        return new File(info.saveDir, name);
    }

    /**
     * 开始下载；同一地址正在下载时不重复下载
     */
    public static void downFile(Context context, ApkDownloadInfo info) {
        final BaseDownloadWorker worker;
        synchronized (TASKS) {
            // A second request for a URL already in the map returns without starting anything, and
            // its own callback is never called.
            if (TASKS.containsKey(info.downloadUrl)) {
                return;
            }
            worker = new BaseDownloadWorker(info.downloadUrl, getSaveFile(info), info.callBack);
            TASKS.put(info.downloadUrl, worker);
        }
        // The thread is named "download-" plus saveName, and worker.run executes on it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    worker.run();
                } finally {
                    synchronized (TASKS) {
                        // Removes the entry only while it is still this worker, so a newer worker
                        // registered for the same URL after a cancel is not dropped.
                        if (TASKS.get(worker.getDownloadUrl()) == worker) {
                            TASKS.remove(worker.getDownloadUrl());
                        }
                    }
                }
            }
        }, "download-" + info.saveName).start();
    }

    /**
     * 取消该地址正在进行的下载；没有时不做什么
     */
    public static void cancelDownloadTask(Context context, ApkDownloadInfo info) {
        BaseDownloadWorker worker;
        synchronized (TASKS) {
            // Once the entry is removed under the lock, downFile can start a new worker for the
            // same URL at once, whenever this one actually stops.
            worker = TASKS.remove(info.downloadUrl);
        }
        if (worker != null) {
            worker.cancel();
        }
    }
}

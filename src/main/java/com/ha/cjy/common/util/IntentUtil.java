/*
 * Tells the download notification receiver about an APK download by sending an app-wide broadcast
 * from the application context. Both methods use the same action and store the ApkDownloadInfo
 * under its class name as the extra key, so a receiver reads it back by that key.
 */
package com.ha.cjy.common.util;

import android.content.Intent;

import com.ha.cjy.common.ui.base.BaseApplication;
import com.ha.cjy.common.ui.update.download.ApkDownloadInfo;

public class IntentUtil {
    public static void toDownloadNotificationReceiver(ApkDownloadInfo apkDownloadInfo) {
        Intent intent = new Intent("com.ha.cjy.commonlib.DownloadNotificationReceiver");
        intent.putExtra(ApkDownloadInfo.class.getName(), apkDownloadInfo);
        BaseApplication.getInstance().sendBroadcast(intent);
    }

    /**
     * Adds the removal flag as a boolean extra. The one-argument form sends no such extra, so a
     * receiver reading it must supply its own default.
     */
    public static void toDownloadNotificationReceiver(ApkDownloadInfo apkDownloadInfo, boolean isRemoveDownloadNotification) {
        Intent intent = new Intent("com.ha.cjy.commonlib.DownloadNotificationReceiver");
        intent.putExtra("keyIsRemoveDownloadNotification", isRemoveDownloadNotification);
        intent.putExtra(ApkDownloadInfo.class.getName(), apkDownloadInfo);
        BaseApplication.getInstance().sendBroadcast(intent);
    }
}

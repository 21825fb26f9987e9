package com.tencent.bugly.beta;

import android.content.Context;

/**
 * Stand-in for Tencent Bugly's upgrade module (a vendor update service): an update service that
 * never finds an update, so no upgrade dialog ever shows. init and the autoCheckUpgrade flag are
 * for the app's update config (tools.update.bugly.BuglyConfig), checkUpgrade for HomeActivity.
 */
public class Beta {
    /**
     * Whether init checks for an update by itself.
     */
    public static boolean autoCheckUpgrade = true;

    private static Context sContext;

    public static void init(Context context, boolean isDebug) {
        sContext = context;
        if (autoCheckUpgrade) {
            checkUpgrade(false, true);
        }
    }

    /**
     * Finds no update; isManual and isSilence only choose how a found update would be shown.
     */
    public static void checkUpgrade(boolean isManual, boolean isSilence) {
    }
}

/*
 * Sets up Bugly's upgrade module with the application context, turning its automatic check off
 * first.
 */
package com.dj.health.tools.update.bugly;

import com.dj.health.BuildConfig;
import com.dj.health.DJHealthApplication;
import com.tencent.bugly.beta.Beta;

/**
 * Bugly升级的配置
 */
public class BuglyConfig {

    /**
     * 不在启动时自动检查升级：HomeActivity打开时自己检查
     */
    public static void initUpdateConfig() {
        // Set before Beta.init so the flag is in place when initialization runs.
        Beta.autoCheckUpgrade = false;
        // Debug mode follows the build type.
        Beta.init(DJHealthApplication.getInstance().getApplicationContext(), BuildConfig.DEBUG);
    }
}

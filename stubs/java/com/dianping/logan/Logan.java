/* Stand-in for the Logan log library (not served): init and the debug switch. */
package com.dianping.logan;

import java.io.File;

/**
 * 日志入口。init 记下设置并建好缓存目录和日志目录；setDebug 记下调试开关。
 * 应用只初始化，从不写日志，所以这里没有写日志的方法，也没有调试输出。
 */
public class Logan {
    private static LoganConfig sConfig;
    private static boolean sDebug;

    public static void init(LoganConfig config) {
        sConfig = config;
        new File(config.mCachePath).mkdirs();
        new File(config.mPath).mkdirs();
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }
}

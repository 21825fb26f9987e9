/*
 * Application entry for the app: it keeps a static reference to itself, installs MultiDex before
 * onCreate, and in onCreate sets up the video and IM managers in every process. IM parsers and
 * observers, update config, push and Logan logging are set up only in the main process, found by
 * matching this process's name against the package name. Other code reaches the app through
 * getInstance or getApp, which return null until onCreate has run. It can also show a toast from
 * any thread, or tear everything down and end the process.
 */
package com.dj.health;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.dianping.logan.Logan;
import com.dianping.logan.LoganConfig;
import com.dj.health.tools.JKTVideoManager;
import com.dj.health.tools.im.BaseLiveMsgHandler;
import com.dj.health.tools.im.IMManager;
import com.dj.health.tools.im.MsgHandlerManager;
import com.dj.health.tools.push.JPushManager;
import com.dj.health.tools.update.bugly.BuglyConfig;
import com.dj.health.utils.CLog;
import com.dj.health.utils.ToastUtil;
import com.ha.cjy.common.ui.ActivitysManager;
import com.ha.cjy.common.ui.base.BaseApplication;
import com.ha.cjy.common.util.app.PackageUtil;

import java.io.File;
import java.util.List;

public class DJHealthApplication extends BaseApplication{
    public final static String TAG = "DJHealthApplication";

    // 当前应用的渠道
    public final static String APP_HOSPITAL_FLAVOR = BuildConfig.FLAVOR;
    // 是否是医生端
    public final static boolean APP_VERSION_DOCTOR = APP_HOSPITAL_FLAVOR.contains("doctor");
    /**全局上下文环境*/
    private static DJHealthApplication mContext;

    public static DJHealthApplication getInstance() {
        return mContext;
    }

    public void bindMsgHandler() {
        BaseLiveMsgHandler baseLiveMsgHandler = new BaseLiveMsgHandler();
        //注册消息装饰器
        MsgHandlerManager.getInstance().binderIMsgHandler(baseLiveMsgHandler);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext so the base context is attached when MultiDex loads
        // the extra dex files.
        MultiDex.install(this);
    }

    /**创建*/
    @Override
    public void onCreate() {
        super.onCreate();
        // Set before initListener because isCurrentProcess reads the package name through
        // getInstance().
        mContext = this;
        initListener();
    }

    private void initListener() {
        JKTVideoManager.getInstance().init(this);
        IMManager.getInstance().init(this);

        // Every process of the app creates its own Application instance, so this check keeps
        // observers, push and logging from being set up once per process.
        if (isCurrentProcess()) {
            CLog.e(TAG, "是当前进程，注册云信监听器");
            IMManager.getInstance().registerParser();
            IMManager.getInstance().registerObserver();
            BuglyConfig.initUpdateConfig();
            JPushManager.getInstance().init();
            initOther();
        }
    }


    public static Context getApp() {
        return mContext;
    }

    /**
     * 获取应用的进程名称
     *
     * @param context
     * @return
     */
    private String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        // Returns "" when the process list is unavailable or no entry matches this pid, so
        // isCurrentProcess then reports false and the main-process setup is skipped.
        if (runningApps == null) {
            return "";
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == android.os.Process.myPid() && !TextUtils.isEmpty(procInfo.processName)) {
                return procInfo.processName;
            }
        }
        return "";
    }

    /**
     * 根据包名判读是否是主进程
     *
     * @return true表示是主进程
     */
    private boolean isCurrentProcess() {
        boolean isCurrentProcess = false;
        String currentProcessName = getProcessName(this);
        CLog.e("进程名", currentProcessName);
        String packageName = PackageUtil.getPackageName(getInstance());
        // Case-insensitive exact match, so a process whose name adds a ":" suffix after the
        // package name does not count as the main process.
        if (currentProcessName.equalsIgnoreCase(packageName)) {
            isCurrentProcess = true;
        }
        return isCurrentProcess;
    }

    /**
     * 显示提示用户的toast，如果存在Activity，则在Activity上弹Toast，如果不存在，则在Application上弹Toast
     *
     * @param content
     */
    public void showToast(final String content) {
        // A fresh main-looper Handler on each call lets this be called from any thread; message
        // code 1 only triggers handleMessage on the main thread, where the current activity is
        // looked up when the toast is shown.
        Handler mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Activity currentActivity = ActivitysManager.getInstance().currentActivity();
                if (currentActivity != null && !currentActivity.isFinishing()) {
                    ToastUtil.showToast(currentActivity, content);
                } else {
                    ToastUtil.showToast(DJHealthApplication.getInstance(), content);
                }
                return;
            }
        };
        mHandler.sendEmptyMessage(1);
    }

    /**
     * 退出应用；
     */
    @Override
    public void exitApp() {
        // Releases video resources, finishes the activities, then ends the VM; an exception from
        // either teardown call skips System.exit and is only printed.
        try {
            JKTVideoManager.getInstance().onDestory();
            ActivitysManager.getInstance().AppExit(DJHealthApplication.getInstance());
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initOther() {
        // Logan caches in internal storage and writes logs to a versioned folder in external app
        // storage, e.g. logan_1.4.0 for version name 1.4.0.
        LoganConfig config = new LoganConfig.Builder()
                .setCachePath(getApplicationContext().getFilesDir().getAbsolutePath())
                .setPath(getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + File.separator + "logan_" + BuildConfig.VERSION_NAME)
                .setEncryptKey16("0123456789012345".getBytes())
                .setEncryptIV16("0123456789012345".getBytes())
                .build();
        Logan.init(config);
        Logan.setDebug(BuildConfig.DEBUG); //是否开启debug日志
    }
}

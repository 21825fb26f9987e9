/*
 * Runs a callback on a scheduled thread pool, first at once and then every given number of
 * milliseconds. Starting first tears down any earlier schedule. Ending clears the callback inside
 * the runnable before shutting the pool down, so a tick that is already queued or running finds
 * null and does nothing. Both methods are synchronized on the instance.
 */
package com.dj.health.utils;

import android.util.Log;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 定时任务
 */
public class TimingTaskUtil {

    private ScheduledThreadPoolExecutor scheduledThreadPoolExecutor;
    private TimingCallback timingCallback;


    //定时 毫秒
    public synchronized void startTimingTask(final long time, TimingCallback callback) {


        if (time < 1) {
            Log.e("定时error", "：时间间隔 参数无效");
            return;
        }

        endTimingTask();

        // A fixed-rate task never overlaps itself, so ticks run one at a time despite ten core
        // threads.
        scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(10);
        timingCallback = callback;

        timingRunnable = new TimingRunnable(callback);

        scheduledThreadPoolExecutor.scheduleAtFixedRate(timingRunnable, 0, time, TimeUnit.MILLISECONDS);
    }


    public synchronized void endTimingTask() {
        timingCallback = null;
        if (timingRunnable != null) {
            timingRunnable.callback = null;
        }
        if (scheduledThreadPoolExecutor != null && !scheduledThreadPoolExecutor.isShutdown()) {
            scheduledThreadPoolExecutor.shutdownNow();
            if (timingRunnable!=null) {
                scheduledThreadPoolExecutor.remove(timingRunnable);
            }
            scheduledThreadPoolExecutor = null;
            timingRunnable = null;
        } else {
            timingRunnable=null;
        }
    }

    private TimingRunnable timingRunnable;

    private class TimingRunnable implements Runnable {
        /**
         * volatile, so a pool thread sees the null that endTimingTask writes from another thread.
         */
        private volatile TimingCallback callback;

        TimingRunnable(TimingCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            // The catch keeps the schedule going, because a periodic task that throws has its
            // later runs suppressed.
            try {
                TimingCallback current = callback;
                if (current != null) {
                    current.intervalAction();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public interface TimingCallback {
        void intervalAction();
    }
}

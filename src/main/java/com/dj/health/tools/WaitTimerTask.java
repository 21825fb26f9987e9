/*
 * Runs a repeating poll on the main thread, reporting a tick count to a callback at a fixed
 * interval until stopped. Only one subscription is held, so starting again replaces the running
 * timer.
 */
package com.dj.health.tools;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 轮询计时器
 */
public class WaitTimerTask {

    private Subscription mTimerSub;

    /**
     * 计时器
     *
     * @param period 轮询间隔（毫秒），为0时按1000毫秒
     */
    public void startTimer(long period, final TimerCallback callback) {

        // A period of 0 is replaced by 1000 ms, so zero means one tick per second.
        if (0 == period) {
            period = 1000L;
        }
        if (mTimerSub != null) {
            mTimerSub.unsubscribe();
            mTimerSub = null;
        }
        // The first tick comes at once, and the stream never completes on its own, so stopTimer
        // has to end it. The callback gets the tick index 0, 1, 2 and so on, not elapsed time;
        // with period 500, index 1 arrives after about 500 ms.
        mTimerSub = Observable.interval(0, period, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (null != callback) {
                            callback.callback(aLong);
                        }
                    }
                });
    }

    public void stopTimer() {
        if (mTimerSub != null) {
            mTimerSub.unsubscribe();
            mTimerSub = null;
        }
    }

    /**
     * 计时器回调接口
     */
    public interface TimerCallback {

        /**
         * 回调方法
         *
         * @param time 当前计数
         */
        public void callback(long time);
    }
}

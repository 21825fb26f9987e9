/*
 * Counts down on the main thread. start turns a length in milliseconds into ticks once per second,
 * reports the time left on each tick and signals completion at the end. Each instance holds one
 * subscription, so a new start or a stop cancels the countdown in progress.
 */
package com.dj.health.tools;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

/**
 * 计时器工具类
 */
public class TimerTools {

    private Subscription mTimerSub;
    private CountdownCallback mCallback;

    public void setCallback(CountdownCallback mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * 计时器
     *
     * @param period 计时数值
     */
    public void start(final long period) {
        // Cancels any running countdown first, so two never report to the same callback.
        stop();
        // The first tick comes at once and then one per second. period is in milliseconds, as
        // onNext counts it: period 5000 gives ticks 0 to 5, and onComplete comes after about 5 s.
        mTimerSub = Observable.interval(0, 1000L, TimeUnit.MILLISECONDS)
                .take((int) (1 + period / 1000))
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        if (null != mCallback) {
                            mCallback.onComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Time left at tick n is period minus n seconds. Period 5000 reports 5000,
                        // 4000 and so on down to 0. Period 2500 reports 2500, 1500 and 500, then
                        // completes without reaching 0.
                        long times = period - (aLong * 1000L);
                        if (null != mCallback) {
                            mCallback.onCallback(times);
                        }
                    }
                });
    }

    /**
     * Unsubscribing does not trigger onCompleted, so a stopped countdown never calls onComplete.
     */
    public void stop() {
        if (mTimerSub != null) {
            mTimerSub.unsubscribe();
            mTimerSub = null;
        }
    }

}

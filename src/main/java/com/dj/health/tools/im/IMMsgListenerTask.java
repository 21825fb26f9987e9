/*
 * Re-registers the TXIModel receive listener through IMManager every 3 seconds on the Android main
 * thread, starting immediately. startTimer replaces any running timer so that only one runs at a
 * time. stopTimer cancels it, and calling stopTimer twice is harmless because the field is
 * cleared.
 */
package com.dj.health.tools.im;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * IM消息接收监听定时器
 */
public class IMMsgListenerTask {
    private Subscription mTimerSub;

    /**
     * 开启定时器3s一次
     */
    public void startTimer() {
        if (mTimerSub != null) {
            mTimerSub.unsubscribe();
            mTimerSub = null;
        }
        mTimerSub = Observable.interval(0, 3 * 1000, TimeUnit.MILLISECONDS)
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
                        // autoRegisterAcceptMsgListener does nothing until IMManager.init has
                        // created the model.
                        IMManager.getInstance().autoRegisterAcceptMsgListener();
                    }
                });
    }

    /**
     * 结束定时器
     */
    public void stopTimer() {
        if (mTimerSub != null) {
            mTimerSub.unsubscribe();
            mTimerSub = null;
        }
    }

}

/*
 * Polls IMManager's login state once a second on the Android main thread, starting immediately.
 * When it finds the user logged out, it shows a kick-out toast and runs DealException.deal401.
 * startTimer replaces any running timer; stopTimer cancels it and can be called repeatedly.
 */
package com.dj.health.tools.im;

import com.dj.health.DJHealthApplication;
import com.dj.health.R;
import com.dj.health.tools.http.DealException;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * IM被踢下线检测定时器
 */
public class IMTimerTask {
    private Subscription mTimerSub;

    /**
     * 开启定时器1s一次
     */
    public void startTimer() {
        if (mTimerSub != null) {
            mTimerSub.unsubscribe();
            mTimerSub = null;
        }
        mTimerSub = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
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
                        // The timer is not stopped here, so while logged out the toast and deal401
                        // run on every tick until stopTimer is called.
                        if (!IMManager.getInstance().isLogin()) {
                            // Right after isLogin returned false this is normally 0, and it is
                            // shown in the toast through the txt_kickout format argument.
                            int code = IMManager.getInstance().getStatusCode();
                            DJHealthApplication.getInstance().showToast(DJHealthApplication.getInstance().getString(R.string.txt_kickout, "" + code));
                            DealException.deal401();
                        }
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

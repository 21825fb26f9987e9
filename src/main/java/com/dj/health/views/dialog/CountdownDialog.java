/*
 * Shows a small centered dialog that counts down once per second, displays the remaining count and
 * closes itself at zero. showDialog replaces any earlier instance; bindData or countdown then
 * starts an RxJava interval. Each tick formats contentRid with the remaining count and passes it
 * to the optional CompleteCallback. When the count ends, the dialog dismisses itself and calls
 * onComplete. The dialog and the timer subscription are both static, so only one countdown runs at
 * a time, and every path that closes the dialog stops that timer.
 */
package com.dj.health.views.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dj.health.R;
import com.ha.cjy.common.ui.base.BaseDialog;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;

public class CountdownDialog extends BaseDialog {

    private static CountdownDialog dialog;

    private TextView tvContent;

    private int contentRid = R.string.txt_wait_countdown;

    /**
     * Static, so starting a countdown on any instance cancels the one already running.
     */
    private static Subscription mTimeSub;

    private CompleteCallback callback;

    public CountdownDialog(@NonNull Context context) {
        super(context);
    }

    public CountdownDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Passing allowCancel sets both back-key and outside-touch cancelling; the overload below
     * always passes false.
     */
    public static CountdownDialog showDialog(final Context context, boolean allowCancel) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dismissDialog();
            }
            dialog = null;
        }
        if (dialog == null) {
            dialog = new CountdownDialog(context, R.style.style_loading_dialog);
            allowCancelOutside(allowCancel);
        }


        dialog.show();
        return dialog;
    }

    public static CountdownDialog showDialog(final Context context) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dismissDialog();
            }
            dialog = null;
        }
        if (dialog == null) {
            dialog = new CountdownDialog(context, R.style.style_loading_dialog);
            allowCancelOutside(false);
        }


        dialog.show();
        return dialog;
    }

    private static void allowCancelOutside(boolean allowCancel) {
        if (dialog != null) {
            dialog.setCancelable(allowCancel);
            dialog.setCanceledOnTouchOutside(allowCancel);
        }

    }

    public static void dismissDialog() {

        stopCountdown();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Stopping the timer here covers every way of closing, including the timer's own completion;
     * the static reference is cleared only if it still points to this dialog.
     */
    @Override
    public void dismiss() {
        stopCountdown();
        super.dismiss();
        if (dialog == this) {
            dialog = null;
        }
    }

    @Override
    public void initDataBeforeView() {
        super.initDataBeforeView();
        Window dialogWindow = getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Copies WRAP_CONTENT, so the window height also wraps its content.
        lp.height = lp.width;
        dialogWindow.setAttributes(lp);

    }

    @Override
    public void initView() {
        super.initView();
        this.setContentView(LayoutInflater.from(getContext())
                .inflate(R.layout.view_countdown, null));

        tvContent = (TextView) this.findViewById(R.id.tv_countdown);

    }

    @Override
    public void initListener() {
        super.initListener();

        this.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Returns false, so no key is consumed and the dialog's default key handling still
                // runs.
                return false;
            }
        });
    }

    /**
     * Returns the static instance, not this, so chained calls act on whatever showDialog last
     * created.
     */
    public CountdownDialog bindData(int count) {
        this.countdown(count);
        return dialog;
    }

    public void setContent(int contentRid) {
        this.contentRid = contentRid;
    }

    /**
     * Must run after initView, because each tick writes to tvContent.
     */
    public void countdown(long count) {

        stopCountdown();

        // interval(0, 1 s) starts at once; take(count + 1) plus the map give count, count-1, … 0.
        // For count 3 this emits 3, 2, 1, 0 at 0 s, 1 s, 2 s and 3 s, then completes. With count 0
        // it emits a single 0 and completes. observeOn moves the delivery of values to the main
        // thread for the text updates.
        mTimeSub = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take((int) (count + 1))
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long aLong) {
                        return count - aLong;
                    }
                })
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                        // Dismissing first also clears mTimeSub through stopCountdown before the
                        // callback runs.
                        CountdownDialog.this.dismiss();
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Long remaining) {
                        // contentRid is read on every tick, so setContent can change the text
                        // mid-countdown. The string resource must accept the long count as a
                        // format argument.
                        tvContent.setText(getContext().getString(contentRid, remaining));
                        if (callback != null) {
                            callback.onCallback(remaining);
                        }
                    }
                });
    }

    /**
     * Unsubscribing stops further ticks, so onCompleted never fires and the callback is not told.
     */
    private static void stopCountdown() {
        if (mTimeSub != null) {
            mTimeSub.unsubscribe();
            mTimeSub = null;
        }
    }

    public CountdownDialog setCallback(CompleteCallback callback) {
        this.callback = callback;
        return dialog;
    }

    public interface CompleteCallback {
        void onComplete();

        void onCallback(long remaining);
    }
}

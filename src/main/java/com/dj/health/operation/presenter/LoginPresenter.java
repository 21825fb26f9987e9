/*
 * Drives a login screen with two modes, password and SMS code, chosen through clickTab and held in
 * tab. clickLogin reads the inputs from the view, checks they are non-empty and passes them with
 * the fixed country code "86" to LoginManager. The outcome comes back later as a LoginResultEvent
 * on EventBus, so subscribe must be called before logging in and onDestory when leaving. Sending a
 * code checks the number, starts a 60-second countdown on the send button held in mTimeSub, and
 * requests the SMS. A failed request cancels the countdown and restores the button text.
 */
package com.dj.health.operation.presenter;

import android.app.Activity;
import android.content.Context;

import com.dj.health.DJHealthApplication;
import com.dj.health.R;
import com.dj.health.constants.Event;
import com.dj.health.operation.inf.ILoginContract;
import com.dj.health.tools.IntentUtil;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.login.LoginManager;
import com.dj.health.tools.maintenance.MaintenanceNoticeUtil;
import com.dj.health.utils.StringUtil;
import com.dj.health.utils.ToastUtil;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;

/**
 * 登录页面：
 */

public class LoginPresenter implements ILoginContract.IPresenter {

    private Context mContext;
    private ILoginContract.IView mView;
    private int mType;
    /**
     * Starts at 0, so password login is used until clickTab is called; any value other than 0 or 1
     * makes clickLogin do nothing.
     */
    private int tab;//0:密码 1:验证码
    /**
     * Live countdown subscription; while it is non-null and still subscribed the button shows
     * remaining seconds, and send uses that state to ignore repeated taps.
     */
    private Subscription mTimeSub;
    private final int COUNT_DOWN = 60;
    private String mPhoneNumber;
    private String mPassword;

    public LoginPresenter(ILoginContract.IView view, Context context) {
        mView = view;
        mContext = context;
        // Only the doctor build fetches the maintenance notice, once each time a presenter is
        // constructed.
        if (DJHealthApplication.APP_VERSION_DOCTOR) {
            //获取公告----仅限医生端
            MaintenanceNoticeUtil.getMainntanceNotice(context);
        }
    }

    @Override
    public void clickLogin() {
        if (tab == 0) {
            loginByPwd();
        } else if (tab == 1) {
            loginBySmscode();
        }
    }

    private void loginByPwd() {
        mPhoneNumber = mView.getPhoneNumber();
        mPassword = mView.getPassword();
        if (StringUtil.isEmpty(mPhoneNumber)) {
            // Doctor builds log in with a user name rather than a phone number, so only the prompt
            // differs; the value is still passed as the phone argument.
            if (DJHealthApplication.APP_VERSION_DOCTOR) {
                ToastUtil.showToast(mContext, "请输入用户名");
            } else {
                ToastUtil.showToast(mContext, "请输入手机号码");
            }
            return;
        }
        if (StringUtil.isEmpty(mPassword)) {
            ToastUtil.showToast(mContext, "请输入密码");
            return;
        }
        // No length check here, unlike the SMS code path; the result is delivered to
        // onLoginResultEvent rather than returned.
        LoginManager.getInstance().login("86", mPhoneNumber, mPassword);
    }

    private void loginBySmscode() {
        mPhoneNumber = mView.getPhoneNumber();
        String smscode = getSmscode();
        if (StringUtil.isEmpty(mPhoneNumber)) {
            ToastUtil.showToast(mContext, "请输入手机号码");
            return;
        }
        if (StringUtil.isEmpty(smscode)) {
            ToastUtil.showToast(mContext, "请输入验证码");
            return;
        }
        LoginManager.getInstance().loginBySmscode("86", mPhoneNumber, smscode);
    }

    @Override
    public void clickForgetPwd() {
        //页面跳转
        IntentUtil.startForgetPwd(mContext, 2);
    }

    @Override
    public void clickRegister() {
        //页面跳转
        IntentUtil.startRegister(mContext, 1);
    }

    @Override
    public void clickTab(int tab) {
        this.tab = tab;
    }

    @Override
    public void clickSend() {
        // The branch depends on the button's current text, but sendAgain only calls send, so both
        // branches end in the same checks.
        if (mView.getSendView().getText().toString().equals(mContext.getString(R.string.txt_send_again))) {
            sendAgain();
        } else {
            send();
        }
    }

    //获取从页面输入的电话
    private String getPhoneNumber() {
        String phoneNumber = mView.getPhoneNumber();
        return phoneNumber;
    }

    //获取短信验证码
    private String getSmscode() {
        return mView.getSmscodeView().getText().toString();
    }

    //再次发送
    private void sendAgain() {
        send();
    }

    //第一发送
    private void send() {
        // The countdown starts only when the number passes checkPhone. It does not wait for the
        // SMS request, and is cancelled if the request fails.
        if (mTimeSub != null && !mTimeSub.isUnsubscribed()) {
            // A countdown still running means a code was requested less than 60 seconds ago, so
            // the tap is ignored.
            return;
        }
        String phoneNumber = getPhoneNumber();
        if (checkPhone(phoneNumber)) {
            //倒计时(秒)
            countdown(COUNT_DOWN);
            //请求短信
            requestSmscode(phoneNumber);
        }
    }

    //验证码倒计时
    public void countdown(final long count) {
        // Any earlier countdown is cancelled first so two timers never write to the same button.
        if (mTimeSub != null) {
            mTimeSub.unsubscribe();
        }
        // interval emits 0, 1, 2 and so on, starting at once; take(count + 1) keeps count + 1
        // ticks and map turns tick n into count - n, so for count 60 the button shows 60s, 59s
        // down to 0s over 60 seconds before onCompleted sets the resend text.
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
                        mView.getSendView().setText(mContext.getString(R.string.txt_get_smscode_again));
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Long aLong) {
                        mView.getSendView().setText(aLong + "s");
                    }
                });
    }

    //校验手机号码
    private boolean checkPhone(String phoneNumber) {
        if (StringUtil.isEmpty(phoneNumber)) {
            ToastUtil.showToast(mContext, "请输入手机号码");
            return false;
        }
        // Only the length is checked, so any 11-character string passes.
        if (phoneNumber.length() != 11) {
            ToastUtil.showToast(mContext, "手机号码格式不正确");
            return false;
        }
        return true;
    }

    /**
     * rxjava请求短信验证码
     *
     * @param phoneNumber
     */
    private void requestSmscode(String phoneNumber) {
        try {
            // The catch only covers exceptions thrown while building or subscribing; failures
            // reported later arrive in SendSmscodeSubscriber.onError.
            HttpUtil.sendSmscode(mType, "86", phoneNumber).subscribe(new SendSmscodeSubscriber());
        } catch (Exception e) {
            e.printStackTrace();
            onSmscodeFailed();
            ToastUtil.showToast(mContext, "验证码发送失败");
        }
    }

    //短信请求失败：停止倒计时
    private void onSmscodeFailed() {
        // Scheduled on the main thread so the view is changed there whatever thread reports the
        // failure; clearing mTimeSub lets the next send tap start a new countdown.
        AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                if (mTimeSub != null) {
                    mTimeSub.unsubscribe();
                    mTimeSub = null;
                }
                mView.getSendView().setText(mContext.getString(R.string.txt_get_smscode_again));
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginResultEvent(Event.LoginResultEvent event) {
        if (event != null) {
            if (event.success) {
                // Finishing needs an Activity; with any other context the success toast and
                // navigation are skipped.
                if (mContext != null && mContext instanceof Activity) {
                    ToastUtil.showToast(mContext, "登录成功");
                    if (DJHealthApplication.APP_VERSION_DOCTOR) {
                        //跳转首页--仅限于医生端
                        IntentUtil.startHome(mContext);
                    }
                    ((Activity) mContext).finish();
                }
            } else {
                // Every failed result shows the same message, whatever the cause.
                ToastUtil.showToast(mContext, "账号或密码错误");
            }
        }
    }

    @Override
    public void subscribe() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void unsubscribe() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestory() {
        unsubscribe();
        // Stopping the timer here keeps onNext and onCompleted from writing to the view after the
        // screen is destroyed.
        if (mTimeSub != null) {
            mTimeSub.unsubscribe();
            mTimeSub = null;
        }
    }

    /**
     * A toast is shown for each onNext; errors stop the countdown (MyTransformerUtil shows their
     * message).
     */
    private class SendSmscodeSubscriber extends Subscriber {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            onSmscodeFailed();
        }

        @Override
        public void onNext(Object space) {
            ToastUtil.showToast(mContext, "短信验证码已发送");
        }
    }

}

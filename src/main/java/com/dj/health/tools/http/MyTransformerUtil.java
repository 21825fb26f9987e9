/*
 * Supplies RxJava transformers that subscribe on the IO scheduler and deliver on the main thread.
 * The two built by create add a doOnError step that runs dealError first, which dismisses the
 * loading dialog, builds a message from the parsed error body or the failure kind, routes status
 * codes, and optionally toasts.
 */
package com.dj.health.tools.http;

import com.dj.health.DJHealthApplication;
import com.dj.health.bean.response.GetMoneyUrlRespInfo;
import com.dj.health.constants.Event;
import com.dj.health.utils.JsonUtil;
import com.dj.health.utils.StringUtil;
import com.dj.health.utils.ToastUtil;
import com.ha.cjy.common.ui.dialog.LoadingDialog;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

import retrofit.HttpException;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 请求在IO线程执行，结果回到主线程。
 * 失败（服务器返回非2xx）时：401表示登录失效，交给DealException；466表示余额不足，发出ErrorEvent；
 * 加载框关闭，并提示服务器返回的信息（NoToast不提示），错误继续交给订阅者的onError
 */
public class MyTransformerUtil {
    /** 余额不足 */
    public static final int CODE_NO_BALANCE = 466;

    public static Observable.Transformer applySchedulersNoVerify() {
        return create(true);
    }

    public static Observable.Transformer applySchedulersNoVerifyNoToast() {
        return create(false);
    }

    /** 返回的是原始的json对象，不是ResultInfo */
    public static Observable.Transformer applySchedulersNoVerifyForJson() {
        // This variant has no doOnError. Its errors do not dismiss the loading dialog, show a
        // toast, or trigger the 401 and 466 handling.
        return new Observable.Transformer<Object, Object>() {
            @Override
            public Observable<Object> call(Observable<Object> observable) {
                return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    private static Observable.Transformer create(final boolean isToast) {
        return new Observable.Transformer<Object, Object>() {
            @Override
            public Observable<Object> call(Observable<Object> observable) {
                return observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError(new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                dealError(throwable, isToast);
                            }
                        });
            }
        };
    }

    private static void dealError(Throwable throwable, boolean isToast) {
        LoadingDialog.dismissDialog();
        String message;
        if (throwable instanceof HttpException) {
            HttpException exception = (HttpException) throwable;
            ErrorInfo error = readError(exception);
            // The server's message wins when present. For example, a 500 whose body cannot be
            // parsed or has no message gives the fallback text with "(500)".
            message = error != null && !StringUtil.isEmpty(error.message) ? error.message : "请求失败(" + exception.code() + ")";
            if (exception.code() == 401) {
                DealException.deal401();
            } else if (exception.code() == CODE_NO_BALANCE) {
                // balance is null when the error body could not be read or parsed.
                EventBus.getDefault().post(new Event.ErrorEvent(CODE_NO_BALANCE, message, error != null ? error.balance : null));
            }
        } else if (throwable instanceof IOException) {
            // Covers failures with no HTTP response, such as no connection or a timeout.
            message = "网络连接失败，请稍后重试";
        } else {
            message = "请求失败";
        }
        if (isToast) {
            ToastUtil.showToast(DJHealthApplication.getInstance(), message);
        }
    }

    private static ErrorInfo readError(HttpException exception) {
        try {
            // Any exception while reading or parsing the body returns null, so dealError falls
            // back to the status-code message.
            return JsonUtil.parsData(exception.response().errorBody().string(), ErrorInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

    /** 失败时服务器返回的内容 */
    static class ErrorInfo {
        int code;
        String message;
        GetMoneyUrlRespInfo balance;
    }
}

/*
 * Fetches app settings from the server and keeps them in shared preferences as one JSON string
 * under "share_pre_setting". A single lazily created instance holds one optional listener, which
 * is told after each response arrives. initData runs the fetch with the application context.
 */
package com.dj.health.tools;

import android.content.Context;

import com.dj.health.DJHealthApplication;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.utils.JsonUtil;
import com.dj.health.utils.SharedPreUtil;

import rx.Subscriber;

/**
 * 设置管理工具类
 */
public class SettingManager {

    /**
     * Created on the first getInstance call, using double-checked locking on the class.
     */
    private static SettingManager mInstance = null;
    /**
     * Only one listener is kept; setCallback replaces any earlier one.
     */
    private LoadDataCompleteCallback callback;

    private SettingManager() {
    }

    /**
     * 获取SettingManager实例
     *
     * @return
     */
    public static SettingManager getInstance() {
        if (mInstance == null) {
            synchronized (SettingManager.class) {
                if (mInstance == null) {
                    mInstance = new SettingManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 初始化数据
     */
    public void initData() {
        getSettings(DJHealthApplication.getApp());
    }

    /**
     * 获取配置信息
     *
     * @param context
     */
    public void getSettings(final Context context) {
        try {
            HttpUtil.getSettings().subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onNext(Object result) {
                    // Settings are written only when the response and its result are non-null, but
                    // the listener is notified after every response, so it can fire with nothing
                    // newly stored. An error skips both.
                    ResultInfo info = (ResultInfo) result;
                    if (null != info && null != info.result) {
                        SharedPreUtil.put(context, "share_pre_setting", JsonUtil.objectToString(info.result));
                    }
                    if (null != callback) {
                        callback.callback();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCallback(LoadDataCompleteCallback callback) {
        this.callback = callback;
    }

    /**
     * 加载数据完成回调
     */
    public interface LoadDataCompleteCallback {

        /**
         * 回调接口
         */
        public void callback();
    }
}

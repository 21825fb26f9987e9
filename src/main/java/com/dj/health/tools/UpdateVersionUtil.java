/*
 * Checks the server for a newer app version and offers it. The update dialog appears only when the
 * server's versionCode is greater than the installed one. Otherwise, or when the server returns no
 * version data, a "latest version" toast is shown if isToast is set, so checks with isToast false
 * stay silent.
 */
package com.dj.health.tools;

import android.content.Context;

import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.utils.ToastUtil;
import com.ha.cjy.common.ui.update.UpdateVersionResultInfo;
import com.ha.cjy.common.ui.update.UpdateView;
import com.ha.cjy.common.util.app.PackageUtil;

import rx.Subscriber;

/**
 * 版本更新工具类
 */
public class UpdateVersionUtil {

    /**
     * isToast is also passed to HttpUtil.updateVersion. Errors are only logged, with no toast even
     * when isToast is true.
     */
    public static void getVersion(final Context context, final boolean isToast) {
        try {
            HttpUtil.updateVersion(isToast).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onNext(Object result) {
                    ResultInfo info = (ResultInfo) result;
                    // A null ResultInfo shows nothing at all, not even the toast.
                    if (null != info) {
                        UpdateVersionResultInfo resultInfo = (UpdateVersionResultInfo) info.result;
                        if (null != resultInfo) {
                            // e.g. server 12 against installed 11 shows the dialog; 11 against 11
                            // counts as up to date.
                            if (resultInfo.versionCode > PackageUtil.getAppVersion(context)) {
                                UpdateView.showDialog(context, resultInfo);
                            } else {
                                if (isToast) {
                                    ToastUtil.showToast(context, "当前为最新版本");
                                }
                            }
                        } else {
                            if (isToast) {
                                ToastUtil.showToast(context, "当前为最新版本");
                            }
                        }
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

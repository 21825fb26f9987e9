/*
 * Sends a follow or unfollow request for a doctor while a loading dialog is shown, and broadcasts
 * the new state on success.
 */
package com.dj.health.tools;

import android.content.Context;

import com.dj.health.constants.Event;
import com.dj.health.tools.http.HttpUtil;
import com.ha.cjy.common.ui.dialog.LoadingDialog;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

/**
 * 关注医生
 */
public class FocusUtil {

    /**
     * 关注（focus 为 true）或取消关注医生；成功后发 UpdateFocusStateEvent(doctorId, focus) 通知各界面
     */
    public static void focus(Context context, final int doctorId, final boolean focus) throws Exception {
        LoadingDialog.showDialog(context);
        // The doctor id is sent as its decimal string.
        HttpUtil.focus(String.valueOf(doctorId), focus).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // On failure no event is posted, so screens keep showing the previous follow
                // state.
                e.printStackTrace();
                LoadingDialog.dismissDialog();
            }

            @Override
            public void onNext(Object o) {
                LoadingDialog.dismissDialog();
                EventBus.getDefault().post(new Event.UpdateFocusStateEvent(doctorId, focus));
            }
        });
    }
}

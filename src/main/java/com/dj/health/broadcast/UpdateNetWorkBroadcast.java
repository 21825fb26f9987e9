/*
 * Receives connectivity change broadcasts, works out whether an active connected network exists,
 * and posts that result as an UpdateNetWorkEvent on the default EventBus. A null intent or any
 * action other than CONNECTIVITY_ACTION is ignored.
 */
package com.dj.health.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dj.health.constants.Event;

import org.greenrobot.eventbus.EventBus;

/**
 * 网络变化广播：HomePresenter 以 CONNECTIVITY_ACTION 动态注册。
 * 每次网络变化都发 UpdateNetWorkEvent，断网时为 false（弹出 NetworkHintDialog），恢复时为 true（关闭提示）。
 */
public class UpdateNetWorkBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        EventBus.getDefault().post(new Event.UpdateNetWorkEvent(isNetworkConnected(context)));
    }

    /**
     * 当前是否有可用的网络连接
     */
    private boolean isNetworkConnected(Context context) {
        // A missing ConnectivityManager or no active network counts as disconnected, so the posted
        // event then carries false.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

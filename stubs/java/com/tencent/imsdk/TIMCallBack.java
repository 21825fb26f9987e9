package com.tencent.imsdk;

/**
 * Stand-in for the Tencent IM SDK (a vendor cloud service): the callback of a call without a
 * result (login, logout, joining or quitting a group). The stand-in calls it on the main looper.
 */
public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}

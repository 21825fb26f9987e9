package com.tencent.imsdk;

/**
 * Stand-in for the Tencent IM SDK (a vendor cloud service): the connection listener of
 * TIMUserConfig. The stand-in calls onConnected after each successful login.
 */
public interface TIMConnListener {
    void onConnected();

    void onDisconnected(int code, String desc);

    void onWifiNeedAuth(String name);
}

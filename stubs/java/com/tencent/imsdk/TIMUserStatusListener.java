package com.tencent.imsdk;

/**
 * Stand-in for the Tencent IM SDK (a vendor cloud service): the user status listener of
 * TIMUserConfig. The stand-in never forces a user offline and never lets a sig expire, so it
 * never calls these.
 */
public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}

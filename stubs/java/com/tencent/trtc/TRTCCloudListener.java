package com.tencent.trtc;

import android.os.Bundle;

/**
 * Stand-in for the Tencent TRTC SDK (a video cloud service and a device): the listener the
 * presenters extend; every callback does nothing unless overridden. The stand-in calls
 * onEnterRoom and onExitRoom; with no other party in the room the rest are never called.
 */
public abstract class TRTCCloudListener {
    public void onEnterRoom(long result) {
    }

    public void onExitRoom(int reason) {
    }

    public void onRemoteUserEnterRoom(String userId) {
    }

    public void onRemoteUserLeaveRoom(String userId, int reason) {
    }

    public void onUserEnter(String userId) {
    }

    public void onUserExit(String userId, int reason) {
    }

    public void onUserVideoAvailable(String userId, boolean available) {
    }

    public void onError(int errCode, String errMsg, Bundle extraInfo) {
    }
}

package com.netease.nimlib.sdk;

/**
 * Stand-in for the NetEase NIM SDK (a vendor cloud service): the client. NIM never logs in in
 * normal use (only the IM test screen tries it), so the status is always UNLOGIN.
 */
public final class NIMClient {
    private NIMClient() {
    }

    public static StatusCode getStatus() {
        return StatusCode.UNLOGIN;
    }
}

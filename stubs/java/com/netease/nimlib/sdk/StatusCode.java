package com.netease.nimlib.sdk;

/**
 * Stand-in for the NetEase NIM SDK (a vendor cloud service): the login status. The code compares
 * against no value; UNLOGIN is the one NIMClient.getStatus answers.
 */
public enum StatusCode {
    UNLOGIN
}

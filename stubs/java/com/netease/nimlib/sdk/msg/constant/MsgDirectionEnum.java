package com.netease.nimlib.sdk.msg.constant;

/**
 * Stand-in for the NetEase NIM SDK (a vendor cloud service): the direction of a message.
 * The code only names the type, so it has no values.
 */
public enum MsgDirectionEnum {
}

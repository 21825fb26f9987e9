package com.netease.nimlib.sdk.msg.attachment;

/**
 * Stand-in for the NetEase NIM SDK (a vendor cloud service): a message attachment. The code only
 * names the type.
 */
public interface MsgAttachment {
}

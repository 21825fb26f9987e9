package com.netease.nimlib.sdk.msg.model;

/**
 * Stand-in for the NetEase NIM SDK (a vendor cloud service): a message's anti-spam option.
 * The code only names the type.
 */
public class NIMAntiSpamOption {
}

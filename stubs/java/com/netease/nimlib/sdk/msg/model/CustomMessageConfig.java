package com.netease.nimlib.sdk.msg.model;

/**
 * Stand-in for the NetEase NIM SDK (a vendor cloud service): the settings of one message.
 * The code only names the type.
 */
public class CustomMessageConfig {
}

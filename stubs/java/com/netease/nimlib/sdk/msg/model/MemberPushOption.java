package com.netease.nimlib.sdk.msg.model;

/**
 * Stand-in for the NetEase NIM SDK (a vendor cloud service): the push option of a message for team
 * members.
 * The code only names the type.
 */
public class MemberPushOption {
}

package com.tencent.imsdk;

/**
 * Stand-in for the Tencent IM SDK (a vendor cloud service): the kinds of conversation, one to one
 * (C2C, the peer is a user id) or a group (the peer is a group id).
 */
public enum TIMConversationType {
    C2C,
    Group
}

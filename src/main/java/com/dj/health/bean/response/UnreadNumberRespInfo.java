/*
 * Unread message count response type; the class declares no fields of its own.
 */
package com.dj.health.bean.response;

/**
 * 未读消息数
 */
public class UnreadNumberRespInfo {
    public UnreadNumberRespInfo() {
    }
}

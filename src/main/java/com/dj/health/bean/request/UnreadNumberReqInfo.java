/*
 * Unread count query by reservation id and reservation flag strings.
 */
package com.dj.health.bean.request;

/**
 * 未读数查询
 */
public class UnreadNumberReqInfo {
    public String resv_id;
    public String resv_flag;

    public UnreadNumberReqInfo() {
    }
}

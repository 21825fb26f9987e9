/*
 * Mark-read request that carries the message ids as a single string.
 */
package com.dj.health.bean.request;

/**
 * 消息已读
 */
public class SetMessageReadReqInfo {
    public String ids;

    public SetMessageReadReqInfo() {
    }
}

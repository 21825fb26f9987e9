/*
 * Field-less message summary type; instances carry no data.
 */
package com.dj.health.bean;

/**
 * 消息汇总
 */
public class MessageSummaryInfo {
    public MessageSummaryInfo() {
    }
}

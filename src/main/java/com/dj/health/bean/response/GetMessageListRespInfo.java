/*
 * Holds one page of message items together with the total page count used for paging.
 */
package com.dj.health.bean.response;

import com.dj.health.bean.MessageInfo;

import java.util.List;

/**
 * 消息列表
 */
public class GetMessageListRespInfo {
    public List<MessageInfo> items;
    public int totalPages;

    public GetMessageListRespInfo() {
    }
}

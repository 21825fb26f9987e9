/*
 * Chat history response that pairs the conversation members with the returned message items.
 */
package com.dj.health.bean.response;

import com.dj.health.bean.ChatMemberInfo;
import com.dj.health.bean.ChatReturnItemInfo;

import java.util.List;

/**
 * 聊天记录
 */
public class GetChatResponseInfo {
    public List<ChatMemberInfo> members;//成员
    public List<ChatReturnItemInfo> items;//消息

    public GetChatResponseInfo() {
    }
}

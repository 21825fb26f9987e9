/*
 * Chat history query request with a conversation id plus a page number and page size.
 */
package com.dj.health.bean.request;

/**
 * 聊天记录查询
 */
public class GetChatReqInfo {
    public String id;
    public int page;
    public int limit;

    public GetChatReqInfo() {
    }
}

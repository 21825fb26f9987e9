package com.dj.health.bean.response;

/**
 * 快速咨询会话
 */
public class SessionInfo {
    public int sessionId;
    public String userIMId;//自己的IM id
    public String servicerIMId;//客服IM id
    public int waitNum;//等待人数
    public String waitMinute;//等待分钟

    public SessionInfo() {
    }
}

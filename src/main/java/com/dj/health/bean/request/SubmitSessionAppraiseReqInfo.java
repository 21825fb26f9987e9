/*
 * Session appraisal request with the session id, solved value and score as ints.
 */
package com.dj.health.bean.request;

/**
 * 会话评价
 */
public class SubmitSessionAppraiseReqInfo {
    public int sessionId;
    public int solve;
    public int score;

    public SubmitSessionAppraiseReqInfo() {
    }
}

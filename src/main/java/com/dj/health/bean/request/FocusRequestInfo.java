/*
 * Follow-doctor request that sends a doctor id and a string flag for follow or unfollow.
 */
package com.dj.health.bean.request;

/**
 * 关注医生
 */
public class FocusRequestInfo {
    public String doctorId;
    public String collectionFlag;//"1"关注，"0"取消

    public FocusRequestInfo() {
    }
}

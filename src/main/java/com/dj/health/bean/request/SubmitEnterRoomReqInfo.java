/*
 * Enter-room request with call id, status, concurrency stamp, client id and remark, all as
 * strings.
 */
package com.dj.health.bean.request;

/**
 * 进入诊室
 */
public class SubmitEnterRoomReqInfo {
    public String callId;
    public String status;
    public String concurrencyStamp;
    public String clientid;
    public String remark;

    public SubmitEnterRoomReqInfo() {
    }
}

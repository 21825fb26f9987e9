package com.dj.health.bean.response;

/**
 * 检查候诊
 */
public class GetExamWaitRespInfo {
    public GetExamWaitRespInfo() {
    }
}

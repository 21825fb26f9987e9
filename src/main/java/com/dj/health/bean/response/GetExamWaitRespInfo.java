/*
 * Holds the queue of exam appointment wait entries returned for an exam waiting screen.
 */
package com.dj.health.bean.response;

import com.dj.health.bean.ExamAppointmentWaitInfo;

import java.util.List;

/**
 * 检查候诊
 */
public class GetExamWaitRespInfo {
    public List<ExamAppointmentWaitInfo> items;//候检队列，第一位为正在叫号

    public GetExamWaitRespInfo() {
    }
}

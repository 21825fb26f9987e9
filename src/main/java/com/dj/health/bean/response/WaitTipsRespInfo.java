/*
 * Describes a waiting-room display: who is being seen, the queue number, current time, estimated
 * wait minutes, and the waiting and already-called lists.
 */
package com.dj.health.bean.response;

import com.dj.health.bean.CallInfo;

import java.util.List;

/**
 * 候诊信息
 */
public class WaitTipsRespInfo {
    public String name;//当前就诊
    public String queueNo;
    public String currTime;//当前时间
    public int waitMinutes;//等待分钟
    public List<CallInfo> waitList;//候诊
    public List<CallInfo> calledList;//已叫号

    public WaitTipsRespInfo() {
    }
}

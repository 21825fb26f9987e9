/*
 * Refusal request that lists the refusal reasons as strings plus one advice text.
 */
package com.dj.health.bean.request;

import java.util.List;

/**
 * 拒诊
 */
public class RejectSeenReqInfo {
    public List<String> rejectType;//拒诊原因
    public String advice;//建议

    public RejectSeenReqInfo() {
    }
}

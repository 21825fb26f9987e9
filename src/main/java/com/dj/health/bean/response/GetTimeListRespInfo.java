/*
 * Holds the list of time entries available for booking an appointment.
 */
package com.dj.health.bean.response;

import com.dj.health.bean.TimeInfo;

import java.util.List;

/**
 * 可预约时间
 */
public class GetTimeListRespInfo {
    public List<TimeInfo> items;

    public GetTimeListRespInfo() {
    }
}

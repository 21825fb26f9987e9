/*
 * Holds one page of reservation records plus the current page, total page count and total record
 * count used for paging.
 */
package com.dj.health.bean.response;

import com.dj.health.bean.ReservationInfo;

import java.util.List;

/**
 * 预约记录
 */
public class GetReservationListRespInfo {
    public List<ReservationInfo> items;
    public int currentPage;
    public int totalPages;
    public int totalRecords;//总条数

    public GetReservationListRespInfo() {
    }
}

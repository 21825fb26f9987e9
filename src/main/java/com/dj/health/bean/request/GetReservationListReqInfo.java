/*
 * Reservation history query by numeric patient id and IM type, with paging.
 */
package com.dj.health.bean.request;

/**
 * 预约记录查询
 */
public class GetReservationListReqInfo {
    public long patientId;
    public String im_type;
    public int page;
    public int limit;

    public GetReservationListReqInfo() {
    }
}

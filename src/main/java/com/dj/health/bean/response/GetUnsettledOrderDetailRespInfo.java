/*
 * Describes an unsettled order: its time, amount, a string drug flag where "1" marks drugs, and
 * its line items.
 */
package com.dj.health.bean.response;

import com.dj.health.bean.SettleInfo;

import java.util.List;

/**
 * 待结算单详情
 */
public class GetUnsettledOrderDetailRespInfo {
    public String order_time;
    public String order_amount;//金额
    public String isDrug;//"1"含药品
    public List<SettleInfo> detail;//明细

    public GetUnsettledOrderDetailRespInfo() {
    }
}

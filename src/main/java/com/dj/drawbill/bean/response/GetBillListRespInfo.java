/*
 * Paged bill list: the bills on this page, the current page number and the total page count.
 */
package com.dj.drawbill.bean.response;

import com.dj.drawbill.bean.BillBean;

import java.util.List;

/**
 * 开单列表
 */
public class GetBillListRespInfo {
    public List<BillBean> items;
    public int currentPage;
    public int totalPages;

    public GetBillListRespInfo() {
    }
}

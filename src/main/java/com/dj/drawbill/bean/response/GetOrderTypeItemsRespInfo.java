/*
 * Wraps the item list returned by both the order-type item search and the drug catalogue search.
 */
package com.dj.drawbill.bean.response;

import com.dj.drawbill.bean.DrugBean;

import java.util.List;

/**
 * 某开单类型的项目
 */
public class GetOrderTypeItemsRespInfo {
    public List<DrugBean> list;

    public GetOrderTypeItemsRespInfo() {
    }
}

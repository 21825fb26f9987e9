/*
 * Drug library query filtered by keyword, OTC, category and insurance, with a page number and page
 * size.
 */
package com.dj.health.bean.request;

/**
 * 药品库查询
 */
public class GetDrugLibListRequestInfo {
    public String keyword;
    public String otc;
    public String category;//分类
    public String insurance;//医保
    public int page;
    public int limit;

    public GetDrugLibListRequestInfo() {
    }
}

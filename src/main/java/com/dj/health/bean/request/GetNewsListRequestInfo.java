/*
 * News query with keyword, type, favourite and home-page filters, a time range, and a page number
 * and page size.
 */
package com.dj.health.bean.request;

/**
 * 资讯查询
 */
public class GetNewsListRequestInfo {
    public String keyword;
    public String type;
    public String collect;//收藏
    public String home;//首页
    public String startTime;
    public String endTime;
    public int page;
    public int limit;

    public GetNewsListRequestInfo() {
    }
}

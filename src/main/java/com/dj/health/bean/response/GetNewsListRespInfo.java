/*
 * Holds one page of news items and the total page count used for paging.
 */
package com.dj.health.bean.response;

import com.dj.health.bean.NewsInfo;

import java.util.List;

/**
 * 资讯列表
 */
public class GetNewsListRespInfo {
    public List<NewsInfo> items;
    public int totalPages;

    public GetNewsListRespInfo() {
    }
}

/*
 * One page of appraisal records together with the total page count.
 */
package com.dj.health.bean.response;

import java.util.List;

/**
 * 评价列表
 */
public class GetAppraiseListRespInfo {
    public List<AppraiseInfo> items;
    public int totalPages;

    public GetAppraiseListRespInfo() {
    }
}

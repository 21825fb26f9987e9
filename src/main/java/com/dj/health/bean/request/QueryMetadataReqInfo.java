/*
 * Metadata query with a single type id and a plural type ids string.
 */
package com.dj.health.bean.request;

/**
 * 元数据查询
 */
public class QueryMetadataReqInfo {
    public String typeId;
    public String typeIds;

    public QueryMetadataReqInfo() {
    }
}

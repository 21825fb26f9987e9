/*
 * Region lookup request that names a parent area and a level, both as strings.
 */
package com.dj.health.bean.request;

/**
 * 省市区查询
 */
public class GetAreaRequestInfo {
    public String parent;//上级
    public String level;//级别

    public GetAreaRequestInfo() {
    }
}

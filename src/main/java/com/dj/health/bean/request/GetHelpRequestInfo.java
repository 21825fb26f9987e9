/*
 * Help address query that carries only a type string.
 */
package com.dj.health.bean.request;

/**
 * 帮助地址查询
 */
public class GetHelpRequestInfo {
    public String type;

    public GetHelpRequestInfo() {
    }
}

/*
 * Patient list query with an access token and the history and uncertified filter strings.
 */
package com.dj.health.bean.request;

/**
 * 我的就诊人查询
 */
public class GetMyPatientListReqInfo {
    public String AccessToken;
    public String history;
    public String uncertified;

    public GetMyPatientListReqInfo() {
    }
}

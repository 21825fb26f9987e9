/*
 * Builds OkHttp request bodies that carry a JSON string, using the fixed application/json UTF-8
 * media type, which is parsed once and shared.
 */
package com.ha.cjy.common.util.http;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

/**
 * 接口工具基类
 */
public class BaseHttpUtil {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * JSON请求体（application/json; charset=utf-8）。
     * 只在本包可见：子类com.dj.health.tools.http.HttpUtil自带一个private static createBody(String)，
     * 这里若为public/protected，子类的private方法会以更弱的访问权限隐藏它而编译失败
     */
    static RequestBody createBody(String json) {
        return RequestBody.create(JSON, json);
    }
}

/*
 * Generic envelope whose result field receives the decoded payload of a successful response.
 */
package com.dj.drawbill.tools.http;

/**
 * 服务器返回的数据包：{"result": ...}。
 * 失败时服务器返回非2xx状态码，由com.dj.health.tools.http.MyTransformerUtil处理
 */
public class ResultInfo<T> {
    public T result;
}

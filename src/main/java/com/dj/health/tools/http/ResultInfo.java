package com.dj.health.tools.http;

/**
 * 服务器返回的数据包：{"result": ...}，个别接口放在data里。
 * 失败时服务器返回非2xx状态码和{"code": ..., "message": ...}，由MyTransformerUtil处理
 */
public class ResultInfo<T> {
    public T result;
    public T data;
}

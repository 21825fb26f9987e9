package com.dj.health.bean;

/**
 * 常用语，也是常用语接口的请求体
 */
public class PhraseInfo {
    public int id;
    public String type;//类型
    public String content;//内容
    public boolean isCommon;//是否公共常用语
    public int usedTimes;//使用次数

    public PhraseInfo() {
    }
}

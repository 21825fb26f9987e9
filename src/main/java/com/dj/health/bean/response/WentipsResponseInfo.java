/*
 * Holds a consultation notice or agreement as a title plus a tips string that may be text or a
 * link; only tips has a setter.
 */
package com.dj.health.bean.response;

/**
 * 问诊须知、协议等
 */
public class WentipsResponseInfo {
    private String title;
    private String tips;//内容或链接

    public WentipsResponseInfo() {
    }

    public String getTitle() {
        return title;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}

package com.dj.drawbill.bean;

/**
 * 模板
 */
public class TemplateBean {
    public String id;
    public String title;//名称
    public String content;//内容
    public boolean isselected;//是否选中
    public boolean isCollected;//是否收藏

    public TemplateBean() {
    }
}

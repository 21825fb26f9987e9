/*
 * Tag with code, name and type; the apply adapters display its name.
 */
package com.dj.drawbill.bean;

/**
 * 标签
 */
public class TagBean {
    public String code;
    public String name;
    public int type;

    public TagBean() {
    }
}

package com.dj.health.bean;

/**
 * 功能入口：名称和图标都是资源id
 */
public class FunctionInfo {
    public int position;//位置
    public int nameId;//名称资源id
    public int picId;//图标资源id

    public FunctionInfo() {
    }
}

/*
 * Top-level drug category: a name plus its second-level categories.
 */
package com.dj.health.bean;

import java.util.List;

/**
 * 药品一级分类
 */
public class ChildrenFirstInfo {
    public String name;
    public List<ChildrenSecondInfo> children;//二级分类

    public ChildrenFirstInfo() {
    }
}

/*
 * Section or function item whose identity is its id alone. name takes no part in equals or
 * hashCode, so two items with the same id and different names are equal.
 */
package com.dj.drawbill.adapter.multi_select;

/**
 * 部位或功能
 * 同一id即同一项。
 */
public class SectionFunctionInfo {
    private String id;
    private String name;

    public SectionFunctionInfo() {
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SectionFunctionInfo) {
            String otherId = ((SectionFunctionInfo) obj).id;
            // Two null ids count as equal, so all items without an id match one another; hashCode
            // returns 0 for them to stay consistent.
            return id == null ? otherId == null : id.equals(otherId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}

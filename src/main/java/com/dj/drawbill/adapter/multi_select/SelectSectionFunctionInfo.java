/*
 * Selected combination of parent section, child section and function. equals compares the three
 * parts by SectionFunctionInfo id and ignores isSelect, so a list or set finds an entry whatever
 * its selection state.
 */
package com.dj.drawbill.adapter.multi_select;

/**
 * 选中的部位和功能
 * 部位和功能都相同即同一项，与选中状态无关。
 */
public class SelectSectionFunctionInfo {
    public SectionFunctionInfo parent;//部位
    public SectionFunctionInfo child;//子部位
    public SectionFunctionInfo function;//功能
    public boolean isSelect;//是否选中

    public SelectSectionFunctionInfo() {
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof SelectSectionFunctionInfo) {
            SelectSectionFunctionInfo other = (SelectSectionFunctionInfo) obj;
            return same(parent, other.parent) && same(child, other.child) && same(function, other.function);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the usual multiply-by-31 combination over the same three parts that equals uses,
        // with null as 0; parts hashing to 1, 2 and 3 give (1*31+2)*31+3 = 1026.
        int result = parent == null ? 0 : parent.hashCode();
        result = 31 * result + (child == null ? 0 : child.hashCode());
        result = 31 * result + (function == null ? 0 : function.hashCode());
        return result;
    }

    private static boolean same(SectionFunctionInfo a, SectionFunctionInfo b) {
        // Null matches only null; otherwise SectionFunctionInfo.equals compares the ids.
        return a == null ? b == null : a.equals(b);
    }
}

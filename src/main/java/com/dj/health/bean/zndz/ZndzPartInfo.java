/*
 * Identifies a body part by id: equals and hashCode look only at id, so two parts with the same id
 * but different names are equal, and two parts whose ids are both null are equal too.
 */
package com.dj.health.bean.zndz;

/**
 * 部位
 * 同一id即同一部位。
 */
public class ZndzPartInfo {
    public String id;
    public String name;

    public ZndzPartInfo() {
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ZndzPartInfo) {
            String otherId = ((ZndzPartInfo) obj).id;
            return id == null ? otherId == null : id.equals(otherId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}

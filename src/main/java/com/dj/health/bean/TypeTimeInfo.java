/*
 * Holder for a consultation type's duration with no fields and only a no-argument constructor.
 */
package com.dj.health.bean;

/**
 * 问诊类型时长
 */
public class TypeTimeInfo {
    public TypeTimeInfo() {
    }
}

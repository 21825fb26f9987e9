/*
 * Holder for today's data with no fields and only a no-argument constructor.
 */
package com.dj.health.bean;

/**
 * 今日数据
 */
public class TotalFeeInfo {
    public TotalFeeInfo() {
    }
}

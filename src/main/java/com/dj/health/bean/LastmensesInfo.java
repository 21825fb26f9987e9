/*
 * Field-less type for last-menstruation and gestational-week data; holds no values.
 */
package com.dj.health.bean;

/**
 * 末次月经和孕周
 */
public class LastmensesInfo {
    public LastmensesInfo() {
    }
}

/*
 * Field-less result type for a cancelled reservation; instances carry no data.
 */
package com.dj.health.bean;

/**
 * 取消预约的返回结果
 */
public class CancelResvResponseInfo {
    public CancelResvResponseInfo() {
    }
}

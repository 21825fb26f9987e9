/*
 * One customer-service FAQ entry: an id with its question and answer.
 */
package com.dj.health.bean;

/**
 * 客服常见问题
 */
public class CustomServiceQuestionInfo {
    public String id;
    public String question;//问题
    public String answer;//答案

    public CustomServiceQuestionInfo() {
    }
}

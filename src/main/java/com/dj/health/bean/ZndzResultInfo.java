/*
 * Triage result made of a type string and a list of recommended departments. Each department
 * carries open and quick-consultation flags.
 */
package com.dj.health.bean;

import java.util.List;

/**
 * 智能导诊结果
 */
public class ZndzResultInfo {
    public String type;//match为匹配到科室
    public List<ListBean> list;//推荐科室

    public ZndzResultInfo() {
    }

    /**
     * 推荐科室
     */
    public static class ListBean {
        public String id;//科室id
        public String name;
        public boolean isOpen;//是否开放
        public boolean isFast;//能否快速问诊

        public ListBean() {
        }
    }
}

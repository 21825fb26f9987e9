/*
 * Holds one symptom question title with its options, each option carrying an id, a name and a
 * selected flag.
 */
package com.dj.health.bean.zndz;

import java.util.List;

/**
 * 症状的问题
 */
public class ZndzQuestionInfo {
    public String title;//问题
    public List<OptionsBean> options;

    public ZndzQuestionInfo() {
    }

    /**
     * 选项
     */
    public static class OptionsBean {
        public String id;
        public String name;
        public boolean isSelected;//是否选中

        public OptionsBean() {
        }
    }
}

/*
 * Electronic medical record response holding the patient, a record with its check result, a
 * diagnosis list, orders grouped by type and a remark. Orders nest two levels deep: OrdersBeanX
 * holds an order type and its list of OrdersBean, each with content, route and frequency.
 */
package com.dj.health.bean.response;

import com.dj.health.bean.PatientInfo;

import java.util.List;

/**
 * 电子病历
 */
public class GetEmrDetailRespInfo {
    public PatientInfo patient;//就诊人
    public RecordBean record;//病历
    public List<DiagnosisBean> diagnosis;//诊断
    /**
     * Each entry here is one group, and each group's own orders list holds the single orders.
     */
    public List<OrdersBeanX> orders;//医嘱
    public String remark;//备注

    public GetEmrDetailRespInfo() {
    }

    /**
     * 病历
     */
    public static class RecordBean {
        public String checkResult;//诊断结果

        public RecordBean() {
        }
    }

    /**
     * 诊断
     */
    public static class DiagnosisBean {
        public String ordinal;//序号
        public String diagDesc;//诊断
        public int supDiagFlag;//1为主诊断，其他为缩进级别

        public DiagnosisBean() {
        }
    }

    /**
     * 某类医嘱：JC检查，JY检验，XY药品
     */
    public static class OrdersBeanX {
        public String orderType;
        public List<OrdersBean> orders;

        public OrdersBeanX() {
        }

        /**
         * 医嘱
         */
        public static class OrdersBean {
            public String orderContent;//内容
            public String route;//用法
            public String frequency;//频次

            public OrdersBean() {
            }
        }
    }
}

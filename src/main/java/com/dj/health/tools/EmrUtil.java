/*
 * Turns parts of an electronic medical record response into display text. Diagnoses become an
 * indented check-result string stored on the RecordBean. Order groups become numbered check, test
 * and drug lists that are pushed to an IEmrContract.IView. Each list builder numbers items from 1
 * followed by "、" and ends each line with "\n". An input that Util.isCollectionEmpty reports empty
 * gives "".
 */
package com.dj.health.tools;

import com.dj.health.bean.response.GetEmrDetailRespInfo.DiagnosisBean;
import com.dj.health.bean.response.GetEmrDetailRespInfo.OrdersBeanX;
import com.dj.health.bean.response.GetEmrDetailRespInfo.OrdersBeanX.OrdersBean;
import com.dj.health.bean.response.GetEmrDetailRespInfo.RecordBean;
import com.dj.health.operation.inf.IEmrContract;
import com.dj.health.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class EmrUtil {
    /**
     * A null recordBean is returned as null. Otherwise its checkResult is overwritten in place and
     * the same object is returned.
     */
    public static RecordBean creteaRecord(RecordBean recordBean, List<DiagnosisBean> diagnosisBeans) {
        if (recordBean != null) {
            recordBean.checkResult = createCheckResult(diagnosisBeans);
        }
        return recordBean;
    }
    public static String createCheckResult(List<DiagnosisBean> diagnosisBeans){
        String checkResult = "";
        StringBuffer stringBuffer = new StringBuffer();
        if (!Util.isCollectionEmpty(diagnosisBeans)) {
            // For example, flags 1, 2 and -1 with descriptions A, B and C give "A\n", then eight
            // &nbsp; and "B\n", then four &nbsp; and "C\n".
            int size = diagnosisBeans.size();
            for (int i = 0; i < size; i++) {
                DiagnosisBean diagnosisBean = diagnosisBeans.get(i);
                String ordinal = diagnosisBean.ordinal;
                String diagDesc = diagnosisBean.diagDesc;
                // supDiagFlag 1 is a top-level line with no indent. Any other value indents by
                // four &nbsp; per unit of its absolute value: -2 or 2 gives eight, and 0 gives
                // none. The text mixes HTML entities with "\n" breaks, so the view must handle
                // both.
                int level = Math.abs(diagnosisBean.supDiagFlag);
                if (diagnosisBean.supDiagFlag == 1) {
                    stringBuffer.append(diagDesc + "\n");
                } else {
                    for (int j = 0; j < level; j++) {
                        stringBuffer.append("&nbsp;&nbsp;&nbsp;&nbsp;");
                    }
                    stringBuffer.append(diagDesc + "\n");
                }


            }
            checkResult = stringBuffer.toString();
        }
        return checkResult;
    }

    /**
     * For an empty group list nothing is pushed to the view, not even setDrug. Otherwise setDrug
     * is called exactly once, after the loop.
     */
    public static void setOrders(IEmrContract.IView mIView,List<OrdersBeanX> ordersBeanXs  ) {
        if (!Util.isCollectionEmpty(ordersBeanXs)){
            int size = ordersBeanXs.size();
            //药品
            List<OrdersBean> drugs = new ArrayList<>();
            for(int i=0;i<size;i++){
                OrdersBeanX ordersBeanX = ordersBeanXs.get(i);
                // setCheck and setTest are called once per matching group, using that group's
                // orders alone. Numbering therefore restarts at 1 for each call and is not merged
                // across groups.
                if("JC".equals(ordersBeanX.orderType)){
                    mIView.setCheck(getCheck(ordersBeanX.orders));
                    continue;
                }
                if("JY".equals(ordersBeanX.orderType)){
                    mIView.setTest(getTest(ordersBeanX.orders));
                    continue;
                }
                if("XY".equals(ordersBeanX.orderType)||"XY".equals(ordersBeanX.orderType)){
                    // Drug orders from every XY group are collected before formatting, so their
                    // numbering runs on across groups. Groups of any other type are skipped.
                    drugs.addAll(ordersBeanX.orders);
                }
            }
            // Also called when there is no XY group, in which case getDrug returns "".
            mIView.setDrug(getDrug(drugs));
        }
    }
    public static String getCheck(List<OrdersBean> list) {
        if(Util.isCollectionEmpty(list)){
            return "";
        }
        int size = list.size();
        StringBuffer stringBuffer = new StringBuffer();
        for(int i=0;i<size;i++){
            OrdersBean checkBean = list.get(i);
            stringBuffer.append((i+1)+"、"+checkBean.orderContent+"\n");
        }
        return stringBuffer.toString();
    }
    /**
     * Gives the same format as getCheck: each item i becomes i+1, "、", its orderContent and a
     * newline.
     */
    public static String getTest(List<OrdersBean> list) {
        if(Util.isCollectionEmpty(list)){
            return "";
        }
        int size = list.size();
        StringBuffer stringBuffer = new StringBuffer();
        for(int i=0;i<size;i++){
            OrdersBean checkBean = list.get(i);
            stringBuffer.append((i+1)+"、"+checkBean.orderContent+"\n");
        }
        return stringBuffer.toString();
    }
    public static String getDrug(List<OrdersBean> list) {
        if(Util.isCollectionEmpty(list)){
            return "";
        }
        int size = list.size();
        StringBuffer stringBuffer = new StringBuffer();
        for(int i=0;i<size;i++){
            OrdersBean checkBean = list.get(i);
            // Each drug takes two lines. For example, index 0 with content X, route R and
            // frequency F gives "1、X\n" followed by "用法用量：R F\n".
            stringBuffer.append((i+1)+"、"+checkBean.orderContent+"\n");
            stringBuffer.append("用法用量："+checkBean.route+" "+checkBean.frequency+"\n");
        }
        return stringBuffer.toString();
    }
}

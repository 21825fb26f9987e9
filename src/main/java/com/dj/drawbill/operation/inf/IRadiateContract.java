/*
 * Contract between the examination bill screen and its presenter. The view exposes the section
 * layout, check type and run-way setup, the selected sections and getters for the free-text
 * fields. The presenter binds an order type and reservation, reacts to type and run-way clicks,
 * shows item dialogs, removes items and saves. IPresenter extends IBasePresenter, so subscriber
 * and unSubscriber frame its lifetime.
 */
package com.dj.drawbill.operation.inf;

import android.widget.LinearLayout;

import com.dj.drawbill.base.IBasePresenter;
import com.dj.drawbill.bean.BaseKeyVauleInfo;
import com.dj.drawbill.bean.DrugBean;
import com.dj.drawbill.bean.OrderTypeInfo;
import com.dj.drawbill.bean.TemplateBean;

import java.util.List;

/**
 * 检查开单接口
 */
public interface IRadiateContract {

    interface IView{
        LinearLayout getSectionLayout();
        void initCheckType(List<OrderTypeInfo> orderTypeInfoList);
        void selectCheckType(int position);
        void initRunWay(List<BaseKeyVauleInfo> baseKeyVauleInfos);
        void addSelectedSection(List<DrugBean> drugBeanList, boolean isLoadDefaultView);
        /**
         * These text getters share their names with DrugBean's public fields target,
         * specialExplain, pathologyResult, operationResult, diagnoseResult and illnessHistory.
         */
        String getTarget();
        String getSpecialExplain();
        String getPathologyResult();
        String getOperationResult();
        String getDiagnoseResult();
        String getIllnessHistory();
        void refreshUI(DrugBean drugBean);
        void setCheckTargetInfo(TemplateBean targetBean);
        void setDiagnoseResultInfo(TemplateBean targetBean);
        void setIllnessHistoryResultInfo(TemplateBean targetBean);
    }

    interface IPresenter extends IBasePresenter {
        //绑定数据
        void bindData(OrderTypeInfo orderTypeInfo, String reservationId);
        void setPrescNo(String prescNo);
        void showDialog(DrugBean bean, boolean isSearch);
        void removeView(DrugBean model);
        void clickCheckType(OrderTypeInfo orderTypeInfo);
        void clickRunWay(BaseKeyVauleInfo item);
        void savaData();
    }
}

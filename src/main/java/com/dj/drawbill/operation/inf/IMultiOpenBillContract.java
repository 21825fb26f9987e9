/*
 * Declares the view and presenter pair for a bill screen with several order-type tabs. The
 * presenter binds a reservation and a bill, in edit mode or not, and enables and selects tabs
 * through refreshOrderTypeUI before submitting. The view holds the fragments for the pages.
 */
package com.dj.drawbill.operation.inf;

import com.dj.drawbill.base.IBasePresenter;
import com.dj.drawbill.bean.BillBean;
import com.dj.drawbill.bean.OrderTypeInfo;
import com.dj.drawbill.bean.PatientInfo;
import com.ha.cjy.common.ui.base.BaseFragment;

import java.util.List;

/**
 * 开单接口
 */
public interface IMultiOpenBillContract {

    interface IView{
        // 创建tab
        void createOrderTypeView(List<OrderTypeInfo> data);
        void initViewPageAdapter();
        void setPatientInfo(PatientInfo info);
        void refreshOrderTypeUI(int selected, boolean isEnable, OrderTypeInfo info);

        List<BaseFragment> getFragments();
    }

    interface IPresenter extends IBasePresenter {
        // 绑定数据 （病历号，开单信息）
        void bindData(String reservationId, BillBean info, boolean isEdit);

        //点击了tab
        void clickOrderTypeTab(int position);
        // 点击提交
        void clickSubmit();
    }
}

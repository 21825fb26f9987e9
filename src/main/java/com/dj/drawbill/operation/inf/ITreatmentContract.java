/*
 * Contract between the treatment bill screen and its presenter. The view owns the fragments, the
 * view pager adapter, the order type tabs, the total price text and project creation. The
 * presenter takes the type, prescription number and bound data. It handles search, project,
 * section, sample, run department, add, remove, back, submit and tab clicks, and recalculates the
 * total price.
 */
package com.dj.drawbill.operation.inf;

import android.app.Activity;

import com.dj.drawbill.base.IBasePresenter;
import com.dj.drawbill.bean.DrugBean;
import com.dj.drawbill.bean.OrderTypeInfo;
import com.dj.drawbill.views.view.TreatmentProjectView;
import com.ha.cjy.common.ui.base.BaseFragment;

import java.util.List;

/**
 * 治疗开单接口
 */
public interface ITreatmentContract {

    interface IView{
        List<BaseFragment> getFragments();
        void initViewPageAdapter();
        void refreshOrderTypeUI(int currentPosition, boolean isCurrent, OrderTypeInfo info);
        void setTotalPrice(String price);
        void createOrderTypeView(List<OrderTypeInfo> orderTypes);
        void createProject(boolean isAll);
        Activity getActivity();
    }

    interface IPresenter extends IBasePresenter {
        void setType(int type);
        void setPrescNo(String prescNo);
        //绑定数据
        void bindData(OrderTypeInfo data, String reservationId);
        void bindView(TreatmentProjectView projectView);
        void clickSearch(int from, String keyword);
        void clickProject();
        void clickProjectSize();
        void clickSection();
        void clickSample();
        void clickRunDept();
        void clickAdd();
        void setProjectData(DrugBean projectData, boolean createNewProject);
        void calTotalPrice();
        void clickRemove(DrugBean info);
        void clickBack();
        void clickSubmit();
        void clickOrderTypeTab(int index);
    }
}

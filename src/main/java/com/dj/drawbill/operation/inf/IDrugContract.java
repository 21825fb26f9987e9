/*
 * Declares the view and presenter pair for a drug bill screen. The presenter reads the dose count
 * and remark from the view, and pushes the total price and patient data back to it. Its click
 * methods cover picking a drug, unit, group, frequency or give style, and adding, removing and
 * submitting items. bindView supplies a second view for editing items, and setDrugData loads one
 * item into it.
 */
package com.dj.drawbill.operation.inf;

import android.app.Activity;

import com.dj.drawbill.base.IBasePresenter;
import com.dj.drawbill.bean.DrugBean;
import com.dj.drawbill.bean.OrderTypeInfo;
import com.dj.drawbill.bean.PatientInfo;
import com.ha.cjy.common.ui.base.BaseView;

/**
 * 药品开单接口
 */
public interface IDrugContract {

    interface IView{
        void setTotalPrice(String price);
        /**
         * Returns the dose count as text. ChineseDrugPresenter treats empty text or "0" as 1 and
         * parses anything else as an integer.
         */
        String getNumber();
        void setPatientInfo(PatientInfo patientInfo);
        Activity getActivity();
        String getRemark();
    }

    interface IPresenter extends IBasePresenter {
        void updateData();
        //绑定数据
        void bindData(OrderTypeInfo type, String reservationId);
        void setPrescNo(String prescNo);
        void setType(int type);
        void bindView(BaseView view);
        void clickSelectDrug();
        void clickSearch(int from, String keyword);
        void clickGroup();
        void clickFrequency();
        void clickGiveStyle();
        void clickRemark();
        void clickAdd();
        void clickRemove(DrugBean info);
        void clickSubmit();
        void clickBack();
        void clickDoseUnit();
        void clickNumberUnit();
        void calTotalPrice();
        void writeRemark();
        void setDrugData(DrugBean info, boolean isUpdate);
    }
}

/*
 * Couples a detail view and its presenter. The view shows a SubmitChronicPrescReqInfo and an
 * action string. The presenter is bound by registration id and handles actions by int position.
 */
package com.dj.health.operation.inf;

import com.dj.health.base.IBasePresenter;
import com.dj.health.bean.SubmitChronicPrescReqInfo;

public interface IChronicDetailContract {
    interface IView{
        void setData(SubmitChronicPrescReqInfo info);
        void showAction(String action);
    }
    interface IPresenter extends IBasePresenter{
        void clickAction(int pos);
        void bindData(String registrationId);
    }
}

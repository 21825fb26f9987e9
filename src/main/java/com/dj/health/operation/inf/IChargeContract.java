/*
 * Couples a top-up view and presenter. The presenter receives a GetMoneyUrlRespInfo with a
 * starting selected position, then reacts to choosing an amount by position, typed input and a
 * pay-type string. The view hands back the typed amount and can refresh the selection, show the
 * remaining money and reset.
 */
package com.dj.health.operation.inf;

import com.dj.health.adapter.ChoosePatientAdapter;
import com.dj.health.base.IBasePresenter;
import com.dj.health.bean.response.GetMoneyUrlRespInfo;

public interface IChargeContract {
    interface IView{
        ChoosePatientAdapter getPatientAdapter();
        String getInputMoney();
        void setEtText(String text);
        void refreshSelectUI(int selected);
        void refreshRestMoney(String money);
        void reset();
        void setSelectPay(String pay);
    }
    interface IPresenter extends IBasePresenter{
        void selectNumber(int position);
        void inputChange(String money);
        void clickPayType(String payType);
        void clickCharge();
        /**
         * bindData pairs the response with an int selectPos, the same index type that selectNumber
         * and refreshSelectUI use.
         */
        void bindData(GetMoneyUrlRespInfo info, int selectPos);
    }
}

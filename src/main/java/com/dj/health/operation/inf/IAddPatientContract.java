/*
 * Declares the view and presenter roles of the add-patient screen: the view supplies the typed
 * name, phone, card number, id number, address and SMS code, exposes the send button, and shows
 * the chosen card, card type, baby, relation and nation texts; the presenter handles SMS sending,
 * saving, each choice click and teardown.
 */
package com.dj.health.operation.inf;

import android.widget.TextView;

import com.dj.health.base.IBasePresenter;
import com.dj.health.bean.UserInfo;

public interface IAddPatientContract {
    interface IView{
        String getName();
        String getPhoneNumber();
        String getCardNo();
        String getIdNo();
        String getAddress();
        String getSmscode();
        TextView getSendView();
        void setCardTypeText(String txt);
        void setCardText(String txt);
        void setBabyText(String txt);
        void setRelationText(String txt);
        void setNationText(String txt);
        void setData(UserInfo userInfo);
    }
    interface IPresenter extends IBasePresenter{
        void onDestory();
        void sendSmscode();
        void clickSave();
        void clickChooseCard();
        void clickChooseCardType();
        void clickChooseBaby();
        void clickChooseRelation();
        void clickChooseNation();
    }
}

/*
 * Couples a login view and its presenter. The view exposes a checkbox, a send button and a refresh
 * image, and returns the phone, password, SMS code, picture verify code, country code and ID card
 * number. The presenter handles tabs, sending codes, refreshing the picture code, country and ID
 * type choices, agreement links, registration, password reset and login, and releases resources
 * through onDestory.
 */
package com.dj.health.operation.inf;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.health.base.IBasePresenter;
import com.dj.health.bean.SettingsInfo;

public interface INewLoginContract {
    interface IView{
        CheckBox getCheckBox();
        TextView getSendView();
        void setCountryCode(String code);
        String getSmscode();
        String getVerifyCode();
        void setVerifyImage(String url);
        void refreshTabUI(int state);
        String getPhoneNumber();

        String getPassword();
        ImageView getRefreshView();

        void setCountryText(String name);
        String getCountryCode();
        String getIdcardNo();
        /**
         * Receives a SettingsInfo, while refreshTabUI and the presenter's clickTab and setTab all
         * take an int state.
         */
        void initLoginTypeTab(SettingsInfo info);
        void setIdcardType(String type);
    }
    interface IPresenter extends IBasePresenter{
        void clickRegister();
        void clickForgetPwd();
        void clickTab(int state);
        void clickCheckBox(boolean isChecked);
        void clickService();
        void clickPrivate();
        void clickLogin();
        void setTab(int state);
        void clickSend();
        void clickPicVerifyCode();
        void clickCountry();
        void bindData();
        void clickIdcard();
        void onDestory();
    }
}

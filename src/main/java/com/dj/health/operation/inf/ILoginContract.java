/*
 * Login screen: the view supplies phone and password and exposes the SMS code field and send
 * button; the presenter handles login, forgotten password, registration, tab switching, code
 * sending and teardown.
 */
package com.dj.health.operation.inf;

import android.widget.EditText;
import android.widget.TextView;

import com.dj.health.base.IBasePresenter;

public interface ILoginContract {
    interface IView{
        String getPhoneNumber();
        String getPassword();
        EditText getSmscodeView();
        TextView getSendView();
    }
    interface IPresenter extends IBasePresenter{
        void clickLogin();
        void clickForgetPwd();
        void clickRegister();
        void clickTab(int tab);
        void clickSend();
        void onDestory();
    }
}

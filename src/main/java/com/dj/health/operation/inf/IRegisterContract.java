/*
 * Couples a registration view and its presenter. The view exposes its title, hint, phone,
 * password, SMS code and send views and a refresh image, and returns the username, ID number and
 * verify code. The presenter handles next, complete, send, refresh, checkbox and agreement clicks,
 * and releases resources through onDestory.
 */
package com.dj.health.operation.inf;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.health.base.IBasePresenter;

public interface IRegisterContract {
    interface IView{
        TextView getTitleView();
        EditText getPwdView();
        TextView getHintView();
        EditText getPhoneView();
        EditText getSmscodeView();
        TextView getSendView();
        void setVerifyImage(String url);
        String getUsername();
        String getIdno();
        ImageView getRefreshView();
        String getVerifyCode();
    }
    interface IPresenter extends IBasePresenter{
        void setType(int type);
        void clickNext();
        void clickCheckBox(boolean isChecked);
        void clickService();
        void clickPrivate();
        void clickRefresh();
        void clickComplete();
        void clickSend();
        /**
         * bindData takes the type as a String, while setType takes it as an int.
         */
        void bindData(String type, String idno, String phone);
        void onDestory();
    }
}

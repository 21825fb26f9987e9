/*
 * Couples a personal-center view and its presenter. The view exposes a list of layout views, their
 * container, avatar, name, phone and card views and one SwitchButton, and sets the version and
 * certify text. The presenter handles navigation clicks, logout and binding, and three on-off
 * settings.
 */
package com.dj.health.operation.inf;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dj.health.base.IBasePresenter;
import com.ha.cjy.common.ui.widget.SwitchButton;

import java.util.List;

public interface IPersonalCenterFgPresenter {
    interface IView{
        List<View> getLayoutViews();
        LinearLayout getLayoutContainer();
        void setVersion(String version);

        ImageView getUserAvatar();
        TextView getUserName();
        TextView getUserPhone();

        TextView getCardno();

        void setCertifyText();

        SwitchButton getDoctorNotifyButton();
    }

    interface IPresenter extends IBasePresenter{
        void clickMyFocus(String type);
        void clickMyAddress();
        void clickAppointments();
        void clickChangePassword();
        void clickHelp();
        void clickFeedback();
        void clickDoctorWork();
        void clickVersion();
        void clickFastPay();
        /**
         * Takes an int position, whereas the view's getLayoutViews returns a List<View>.
         */
        void clickAction(int position);
        void clickPrivate();
        void clickCharge();
        void clickService();
        void clickPatientManager();
        void clickLogout();
        void bindData();
       void clickImgTextReservation();
        /**
         * openDoctorNotify, openVideo and openImgtext each take a boolean. The only switch the
         * view exposes is the SwitchButton from getDoctorNotifyButton.
         */
        void openDoctorNotify(boolean isChecked);
        void clickVideoReservation();
        void openVideo(boolean isOpen);
        void openImgtext(boolean isOpen);
    }
}

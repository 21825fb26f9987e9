/*
 * Couples a payment-confirmation view and its presenter. The view can show or hide the address and
 * its root layout and can set an AddressInfo. The presenter handles the pay type, the
 * take-medicine way, address and pay clicks.
 */
package com.dj.health.operation.inf;

import com.dj.health.base.IBasePresenter;
import com.dj.health.bean.AddressInfo;

public interface IConfirmFastPayContract {
    interface IView{
        void showAddress(boolean isShow);
        void showAddressRootLayout(boolean isShow);
        void setAddress(AddressInfo info);
    }
    interface IPresenter extends IBasePresenter{
        void clickPayType(String payType);
        void clickTakeMedWay(String type);
        void clickPay();
        /**
         * bindData takes the order data and both counts as strings, along with an isEdit flag.
         */
        void bindData(String orderData, String allNum, String orderNum, boolean isEdit);
        void clickAddress();
    }
}

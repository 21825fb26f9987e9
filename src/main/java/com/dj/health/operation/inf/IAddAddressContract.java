/*
 * Couples an address screen's view and presenter. The view exposes its SwipeRefreshLayout and
 * AddressAdapter and reads or writes an AddressInfo and an area string. The presenter, an
 * IBasePresenter, takes list and address requests, click events, an edit flag and an int origin
 * through setFrom.
 */
package com.dj.health.operation.inf;

import android.support.v4.widget.SwipeRefreshLayout;

import com.dj.health.adapter.AddressAdapter;
import com.dj.health.base.IBasePresenter;
import com.dj.health.bean.AddressInfo;

public interface IAddAddressContract {
    interface IView{
        SwipeRefreshLayout getRefreshLayout();
        AddressAdapter getAdapter();
        void setAddressInfo(AddressInfo info);
        void setArea(String area);
        AddressInfo getAddress();
    }
    interface IPresenter extends IBasePresenter{
        void requestAddressList();
        void clickSelectArea();
        /**
         * bindData takes the isEdit flag and the AddressInfo together in one call.
         */
        void bindData(boolean isEdit, AddressInfo addressInfo);
        void clickSave();
        void clickTag(String tag);
        void clickDelete();
        void requestAddress();

        void setFrom(int from);
    }
}

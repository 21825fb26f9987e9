/*
 * Couples a settlement list view and its presenter. The view exposes a SettleAdapter and a
 * SwipeRefreshLayout, and toggles edit, empty and together-action views. It shows the patient, the
 * selected count with its amount and a right-side text. The presenter loads data, switches
 * editing, chooses a patient, pays and completes.
 */
package com.dj.health.operation.inf;

import android.support.v4.widget.SwipeRefreshLayout;

import com.dj.health.adapter.SettleAdapter;
import com.dj.health.base.IBasePresenter;

public interface IFastPayContract {
    interface IView{
        SettleAdapter getAdapter();
        void showEditView(boolean isShow);
        void setPatient(String patientName);
        void setSelectedCount(String count, String amount);
        void setEmptyView(boolean isShow);
        SwipeRefreshLayout getRefreshLayout();
        void setRightText(String text);
        void showTogetherAction(boolean isShow);
    }
    interface IPresenter extends IBasePresenter{
        /**
         * Takes an isRefresh flag, unlike the no-argument requestData declared in the other
         * contracts here.
         */
        void requestData(boolean isRefresh);
        void clickEdit();
        void clickChoosePatient();
        /**
         * isEdit is the only presenter method in this contract that returns a value.
         */
        boolean isEdit();
        void clickPay();
        void complete();
    }
}

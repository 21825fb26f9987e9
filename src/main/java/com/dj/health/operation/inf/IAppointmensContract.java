/*
 * Couples a list view and presenter. The view exposes a SwipeRefreshLayout and an
 * AppointmentsAdapter, toggles an empty view and shows a patient name. The presenter requests data
 * and handles the patient choice.
 */
package com.dj.health.operation.inf;

import android.support.v4.widget.SwipeRefreshLayout;

import com.dj.health.adapter.AppointmentsAdapter;
import com.dj.health.base.IBasePresenter;

public interface IAppointmensContract {
    interface IView{
        SwipeRefreshLayout getRefreshLayout();
        AppointmentsAdapter getAdapter();
        void setEmptyView(boolean isShow);
        void setPatient(String name);
    }
    interface IPresenter extends IBasePresenter{
        void requestData();
        void clickChoosePatient();
    }
}

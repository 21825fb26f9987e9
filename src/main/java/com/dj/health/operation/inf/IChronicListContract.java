/*
 * Couples a filtered list view and its presenter. The view exposes a SwipeRefreshLayout, a
 * ChronicListAdapter and a drop-down anchor View, and shows the chosen patient, start date, end
 * date and type. The presenter binds a patient id, handles each filter click and the apply click,
 * and refreshes data.
 */
package com.dj.health.operation.inf;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.dj.health.adapter.ChronicListAdapter;
import com.dj.health.base.IBasePresenter;

public interface IChronicListContract {
    interface IView{
        SwipeRefreshLayout getRefreshLayout();
        ChronicListAdapter getAdapter();
        View getDropDownView();
        void setPatient(String patientName);
        void setStartDate(String startDate);
        void setEndDate(String endDate);
        void setType(String type);
        /**
         * Takes the selected index together with a flag saying whether to refresh.
         */
        void refreshSelectUI(int selected, boolean refresh);
    }
    interface IPresenter extends IBasePresenter{
        void refreshData();
        void clickSelectPatient();
        void clickSelectStartDate();
        void clickSelectEndDate();
        /**
         * isCheckCompleted is the only presenter method here that returns a value.
         */
        boolean isCheckCompleted();
        void bindData(String patientId);
        void clickApply();
        void clickSelectType();
    }
}

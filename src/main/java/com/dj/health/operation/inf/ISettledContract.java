/*
 * Couples a settled-records view and its presenter. The view exposes two adapters, one for records
 * and one for projects, and a drop-down anchor, and shows the patient and date. The presenter
 * handles the patient and date clicks and binds.
 */
package com.dj.health.operation.inf;

import android.view.View;

import com.dj.health.adapter.SettledListAdapter;
import com.dj.health.adapter.SettledProjectListAdapter;
import com.dj.health.base.IBasePresenter;
import com.dj.health.bean.PatientInfo;
import com.dj.health.bean.SettleInfo;

public interface ISettledContract {
    interface IView{
        SettledListAdapter getAdapter();
        SettledProjectListAdapter getProjectAdapter();
        void setPatient(String scheduleTitle);
        void setDate(String date);
        void refreshDateUI(boolean isShow);
        View getDropDownView();
    }
    interface IPresenter extends IBasePresenter{
        void clickSelectPatient();
        void clickSelectDate();
        void bindData();
        /**
         * Takes a PatientInfo and a SettleInfo together in one call.
         */
        void setSettleInfo(PatientInfo info,SettleInfo settleInfo);
    }
}

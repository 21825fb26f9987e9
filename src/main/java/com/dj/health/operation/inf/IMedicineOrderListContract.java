/*
 * Couples an order list view and its presenter. The view exposes a MedicineOrderListAdapter and a
 * drop-down anchor View, shows the chosen patient, type and date, and refreshes the selection and
 * date controls with a flag. The presenter binds a patient id and handles the patient, date and
 * type clicks.
 */
package com.dj.health.operation.inf;

import android.view.View;

import com.dj.health.adapter.MedicineOrderListAdapter;
import com.dj.health.base.IBasePresenter;

public interface IMedicineOrderListContract {
    interface IView{
        MedicineOrderListAdapter getAdapter();
        View getDropDownView();
        void setPatient(String patient);
        void setType(String type);
        void setDate(String date);
        void refreshSelectUI(int selected, boolean isRefresh);
        void refreshDateUI(boolean isRefresh);
    }
    interface IPresenter extends IBasePresenter{
        void clickSelectPatient();
        void clickSelectDate();
        void clickSelectType();
        void bindData(String patientId);
    }
}

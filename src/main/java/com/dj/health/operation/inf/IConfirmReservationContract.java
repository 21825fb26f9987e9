/*
 * Declares the reservation confirmation screen. The view shows doctor, date-time and patient,
 * returns the typed description, stores a selected history entry as a key with a JSON string,
 * exposes the history views, example view, image upload adapter and time layout, and scrolls to a
 * view id. The presenter binds the doctor and handles example, date, patient, history, checkbox,
 * agreement, disease and submit actions.
 */
package com.dj.health.operation.inf;

import android.view.View;

import com.dj.health.adapter.UploadImageViewAdapter;
import com.dj.health.base.IBasePresenter;
import com.dj.health.bean.BaseKeyVauleInfo;
import com.dj.health.bean.DoctorInfo;

import java.util.List;

public interface IConfirmReservationContract {
    interface IView{
        void setDoctorText(DoctorInfo doctorInfo);
        void setDateTime(String dateTimeStr);
        void setPatient(String patientStr);
        String getDesc();
        void setSelectHistory(String key, String json);
        View getPastHistory();
        View getPersonalHabitHistory();
        View getMarriesHistory();
        View getFamilyHistory();
        View getAllneryHistory();
        View getExampleView();
        UploadImageViewAdapter getAdapter();
        View getLayoutTime();
        void scrollTo(int viewId);
        int getRootViewId();
    }
    interface IPresenter extends IBasePresenter{
        void bindData(DoctorInfo info);
        void clickExample(View view);
        void clickChooseDate();
        void clickChoosePatient();
        void clickSubmit();
        void clickPersonalHistory(String tag);
        void clickCheckBox(boolean isChecked);
        void clickAgreeView();
        void clickDiseases(List<BaseKeyVauleInfo> datas);
    }
}

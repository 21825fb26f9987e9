/*
 * Couples the apply-chronic view and presenter. The view supplies a description string, an
 * image-upload adapter and a patient-choice adapter, and shows a list of BaseKeyVauleInfo
 * diseases. The presenter binds a patient id and handles disease, next and checkbox clicks.
 */
package com.dj.health.operation.inf;

import com.dj.health.adapter.ChoosePatientAdapter;
import com.dj.health.adapter.UploadImageViewAdapter;
import com.dj.health.base.IBasePresenter;
import com.dj.health.bean.BaseKeyVauleInfo;

import java.util.List;

public interface IApplyChronicContract {
    interface IView{
        String getDesc();
        UploadImageViewAdapter getAdapter();
        void setDiseases(List<BaseKeyVauleInfo> diseases);
        ChoosePatientAdapter getPatientAdapter();
    }
    interface IPresenter extends IBasePresenter{
        void clickDiseases(List<BaseKeyVauleInfo> diseases);
        void clickNext();
        void bindData(String patientId);
        void clickCheckBox(boolean isChecked);
    }
}

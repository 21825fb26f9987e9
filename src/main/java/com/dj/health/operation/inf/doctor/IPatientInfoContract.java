/*
 * The presenter binds room information and requests data; the view shows the resulting patient
 * info.
 */
package com.dj.health.operation.inf.doctor;

import com.dj.health.bean.PatientInfo;
import com.dj.health.bean.response.GetRoomInfoRespInfo;

public interface IPatientInfoContract {
    interface IView{
        void setPatientInfo(PatientInfo info);
    }
    interface IPresenter{
        void bindData(GetRoomInfoRespInfo info);
        void requestData();
    }
}

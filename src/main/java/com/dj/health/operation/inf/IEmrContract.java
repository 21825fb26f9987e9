/*
 * Medical record detail screen: the presenter binds either a reservation or a patient id and
 * requests the record and prescription separately, and the view shows patient, record, remark,
 * check, test and drug texts plus the prescription.
 */
package com.dj.health.operation.inf;

import com.dj.health.base.IBasePresenter;
import com.dj.health.bean.PatientInfo;
import com.dj.health.bean.ReservationInfo;
import com.dj.health.bean.response.GetEmrDetailRespInfo;
import com.dj.health.bean.response.GetPrescriptionDetailRespInfo;

public interface IEmrContract {
    interface IView{
        void setPatient(PatientInfo patient);
        void setRecord(GetEmrDetailRespInfo.RecordBean record);
        void setRemark(String remark);
        void setCheck(String check);
        void setTest(String test);
        void setDrug(String drug);
        void setResultData(GetPrescriptionDetailRespInfo info);
    }
    interface IPresenter extends IBasePresenter{
        void bindData(ReservationInfo data);
        void bindData(String patientId);
        void requestEmr();
        void requestPrescription();
    }
}

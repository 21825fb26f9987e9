/*
 * Reservation detail screen: the presenter binds a reservation and handles refuse, cancel, appeal,
 * action, pay-type and pay clicks, while the view shows patient, reservation, medical record and
 * the selected pay type.
 */
package com.dj.health.operation.inf;

import android.view.View;

import com.dj.health.base.IBasePresenter;
import com.dj.health.bean.PatientInfo;
import com.dj.health.bean.ReservationInfo;
import com.dj.health.bean.response.MedicalRecordInfo;

public interface IReservationDetailContract {
    interface IView{
        void setPatientInfo(PatientInfo info);
        void setReservationInfo(ReservationInfo info);
        void setMedicalRecord(MedicalRecordInfo recordInfo);
        void setSelectPay(String payType);
    }
    interface IPresenter extends IBasePresenter{
        void bindData(ReservationInfo info);
        void clickRefuse();
        void clickCancel();
        void clickAppeal();
        void clickAction(View view);
        void clickPayType(String type);
        void clickPay();
    }
}

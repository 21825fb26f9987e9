/*
 * Declares the contract for writing a medical record. The view has paired getters and setters for
 * subject, current and past illness, advice, body check and result, and the presenter binds room
 * info and handles back and submit.
 */
package com.dj.health.operation.inf.doctor;

import com.dj.health.bean.response.GetRoomInfoRespInfo;

public interface IWriteMedicalContract {
    interface IView{
        String getSubject();
        String getCurrentIllness();
        String getPastIllness();
        String getAdvise();
        void setSubject(String subject);
        void setCurrentIllness(String currentIllness);
        void setPastIllness(String pastIllnessTxt);
        void setAdvise(String advice);

        void setBodyCheck(String bodyCheckTxt);

        void setResult(String resultTxt);

        String getBodyCheck();

        String getResult();
    }

    /**
     * Unlike the other presenters in these contracts, this one does not extend IBasePresenter.
     */
    interface IPresenter{
        void bindData(GetRoomInfoRespInfo info);
        void clickBack();
        void clickSubmit();
    }
}

/*
 * Doctor-side waiting list: the presenter binds room information and an int wait flag, requests
 * data, and calls a chosen patient or the next one, while the view shows status, current name,
 * waiting and called counts, and doctor name and avatar.
 */
package com.dj.health.operation.inf.doctor;

import com.dj.health.adapter.WaitAdapter;
import com.dj.health.base.IBasePresenter;
import com.dj.health.bean.DoctorPatientInfo;
import com.dj.health.bean.response.GetRoomInfoRespInfo;

public interface IWaitFgContract {
    interface IView{
        WaitAdapter getAdapter();
        void setStatus(String status);
        void setCurrentName(String currentName);
        void setWaitCount(String waitCount);
        void setDoctorInfo(String name, String avatar);
        void setCalleCount(String calledCount);
    }
    interface IPresenter extends IBasePresenter{
        void bindData(GetRoomInfoRespInfo info);
        void bindIsWait(int isWait);
        void clickCall(DoctorPatientInfo info);
        void clickCallNext();
        void requestData();
    }
}

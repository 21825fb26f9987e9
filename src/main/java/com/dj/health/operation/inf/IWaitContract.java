/*
 * Waiting room for a reservation: the presenter binds it with an int wait flag, switches tabs,
 * calls the current or next patient and toggles a timer; the view shows doctor, status, current
 * name and time, and counts.
 */
package com.dj.health.operation.inf;

import com.dj.health.adapter.WaitAdapter;
import com.dj.health.base.IBasePresenter;
import com.dj.health.bean.ReservationInfo;

public interface IWaitContract {
    interface IView{
        WaitAdapter getAdapter();
        void setDoctorInfo(String name, String url);
        void setStatus(String status);
        void setCurrentName(String name);
        void setCurrentTime(String time);
        void setCalleCount(String status);
        void setWaitCount(String str);
    }
    interface IPresenter extends IBasePresenter{
        void bindData(ReservationInfo reservationInfo);
        void bindIsWait(int isWait);
        void switchTab(int tabPosition);
        void clickCall();
        void clickCallNext();
        void setOpenTimer(boolean isOpen);
    }
}

/*
 * Unlike most contracts here, this presenter does not extend IBasePresenter and declares its own
 * onDestory. It binds an exam schedule id and handles refresh and action clicks. The view shows a
 * GetExamWaitRespInfo and exposes a refresh ImageView and an adapter.
 */
package com.dj.health.operation.inf;

import android.widget.ImageView;

import com.dj.health.adapter.AppointmentCallAdapter;
import com.dj.health.bean.response.GetExamWaitRespInfo;

public interface IAppointmentCallContract {
    interface IView{
        void setData(GetExamWaitRespInfo info);
        ImageView getRefreshView();
        AppointmentCallAdapter getAdapter();

    }
    interface IPresenter{
        void bindData(String examScheduleId);
        void clickRefresh();
        void clickAction();
        void onDestory();
    }
}

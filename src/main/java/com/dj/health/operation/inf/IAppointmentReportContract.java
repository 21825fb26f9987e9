/*
 * Pairs a view that shows exam appointment data with a presenter that binds it and handles
 * signing.
 */
package com.dj.health.operation.inf;

import com.dj.health.bean.ExamAppointsInfo;

public interface IAppointmentReportContract {
    interface IView{
        void setData(ExamAppointsInfo info);
    }
    interface IPresenter{
        void bindData(ExamAppointsInfo examAppointsInfo);
        void clickSign();
    }
}

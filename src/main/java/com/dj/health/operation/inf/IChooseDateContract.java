/*
 * Date picking for a doctor appointment: the presenter binds doctor, date and IM type, requests
 * data and takes the chosen day, while the view exposes calendar and time adapter.
 */
package com.dj.health.operation.inf;

import com.dj.health.adapter.DateTimeAdapter;
import com.dj.health.bean.DoctorInfo;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

public interface IChooseDateContract {
    interface IView{
        DateTimeAdapter getAdapter();
        CalendarView getCalendarView();
        void setCurrentDate(int year, int month);
    }
    interface IPresenter{
        void bindData(DoctorInfo data, String date, String imtype);
        void requestData();
        void setSelectedDate(Calendar calendar);
    }
}

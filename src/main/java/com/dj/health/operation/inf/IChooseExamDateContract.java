/*
 * Date picking for an exam appointment bound with an edit flag: the view exposes calendar, time
 * adapter and confirm button and updates confirm state; the presenter requests data, takes the day
 * and submits.
 */
package com.dj.health.operation.inf;

import android.widget.TextView;

import com.dj.health.adapter.ExamDateTimeAdapter;
import com.dj.health.bean.ExamAppointsInfo;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

public interface IChooseExamDateContract {
    interface IView{
        void setSureState();
        ExamDateTimeAdapter getAdapter();
        CalendarView getCalendarView();
        void setCurrentDate(int mYear, int mMonth);
        TextView getSureButton();
    }
    interface IPresenter{
        void bindData(ExamAppointsInfo data, boolean isedit);
        void requestData();
        void setSelectedDate(Calendar calendar);
        void clickSubmit();
    }
}

/*
 * Record list screen with paging and keyword search: the view exposes a normal and a search
 * adapter, the list and refresh layout, returns the keyword, and shows the chosen patient, start
 * and end times and two arrow states; the presenter binds a patient, pages, searches, and opens
 * patient and time pickers.
 */
package com.dj.health.operation.inf;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.dj.health.adapter.ReportListAdapter;
import com.dj.health.adapter.SearchReportListAdapter;
import com.dj.health.base.IBasePresenter;
import com.dj.health.bean.PatientInfo;

public interface IEmrListContract {
    interface IView{
        RecyclerView getRecyclerView();
        ReportListAdapter getAdapter();
        SearchReportListAdapter getSearchListAdapter();
        SwipeRefreshLayout getRefreshLayout();
        String getKeyword();
        void setPatient(String name);
        void setStartTime(String time);
        void setEndTime(String time);
        void setArrowLeft(boolean isUp);
        void setArrowRight(boolean isUp);
    }
    interface IPresenter extends IBasePresenter{
        void bindData(PatientInfo patientInfo);
        void requestData();
        void requestMoreData();
        void search();
        void clickChoosePatient();
        void clickStartTime();
        void clickEndTime();
    }
}

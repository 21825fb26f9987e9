/*
 * Reservation records: the presenter binds a type string, refreshes and loads more, and the view
 * exposes patient and record adapters and a refresh layout and shows a count.
 */
package com.dj.health.operation.inf;

import android.support.v4.widget.SwipeRefreshLayout;

import com.dj.health.adapter.ChoosePatientAdapter;
import com.dj.health.adapter.ReservationRecordAdapter;
import com.dj.health.base.IBasePresenter;

public interface IReservationRecordContract {
    interface IView{
        void setCount(int count);
        ChoosePatientAdapter getPatientAdapter();
        ReservationRecordAdapter getRecordAdapter();
        SwipeRefreshLayout getRefreshLayout();
    }
    interface IPresenter extends IBasePresenter{
        void bindData(String type);
        void refreshData();
        void loadMore();
    }
}

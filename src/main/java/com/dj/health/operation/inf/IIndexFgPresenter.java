/*
 * Holds both a view and a presenter interface despite its name. The view exposes a RecyclerView
 * and a SwipeRefreshLayout. The presenter handles search and two kinds of data request.
 */
package com.dj.health.operation.inf;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.dj.health.base.IBasePresenter;

public interface IIndexFgPresenter {

    interface IView{
        RecyclerView getRecyclerView();
        SwipeRefreshLayout getRefreshView();
    }

    interface IPresenter extends IBasePresenter{
        void clickSearch();
        void getUnFinishReservationList();
        void requestData();
    }
}

/*
 * Couples a paged list view and its presenter. The view exposes a RecyclerView, a FocusListAdapter
 * and a SwipeRefreshLayout, and returns a title string. The presenter declares requestData,
 * requestMoreData and a separate requestFocusList.
 */
package com.dj.health.operation.inf;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.dj.health.adapter.FocusListAdapter;
import com.dj.health.base.IBasePresenter;

public interface IFocusContract {
    interface IView{
        RecyclerView getRecyclerView();
        FocusListAdapter getAdapter();
        SwipeRefreshLayout getRefreshLayout();
        String getIntentTitle();

    }
    interface IPresenter extends IBasePresenter{
        void requestData();
        void requestMoreData();
        void requestFocusList();
    }
}

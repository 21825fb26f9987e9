/*
 * Paged list of the user's appraisals: the view exposes adapter, list and refresh layout, and the
 * presenter loads the first page or the next one.
 */
package com.dj.health.operation.inf;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.dj.health.adapter.AppraiseListAdapter;
import com.dj.health.base.IBasePresenter;

public interface IMyAppraiseListContract {
    interface IView{
        AppraiseListAdapter getAdapter();
        RecyclerView getRecyclerView();
        SwipeRefreshLayout getRefreshLayout();
    }
    interface IPresenter extends IBasePresenter{
        void requestData();
        void requestMoreData();
    }
}

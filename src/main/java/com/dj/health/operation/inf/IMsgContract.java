/*
 * Couples a message list view and its presenter. The view exposes a RecyclerView, a MsgAdapter and
 * a SwipeRefreshLayout. The presenter binds with no arguments and requests first and further
 * pages.
 */
package com.dj.health.operation.inf;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.dj.health.adapter.MsgAdapter;
import com.dj.health.base.IBasePresenter;

public interface IMsgContract {
    interface IView{
        RecyclerView getRecyclerView();
        MsgAdapter getAdapter();
        SwipeRefreshLayout getRefreshLayout();
    }
    interface IPresenter extends IBasePresenter{
        void requestData();
        void requestMoreData();
        void bindData();
    }
}

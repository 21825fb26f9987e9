/*
 * Paged news list with search: the presenter takes a key-value entry through setValueInfo, pages
 * and searches, and can reset its data, while the view exposes adapter, list, refresh layout,
 * keyword and a search-layout switch.
 */
package com.dj.health.operation.inf;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.dj.health.adapter.NewsListAdapter;
import com.dj.health.base.IBasePresenter;
import com.dj.health.bean.BaseKeyVauleInfo;

public interface INewsListContract {
    interface IView{
        NewsListAdapter getAdapter();
        RecyclerView getRecyclerView();
        SwipeRefreshLayout getRefreshLayout();
        void showSearchUI(boolean isShow);
        String getKeyword();
    }
    interface IPresenter extends IBasePresenter{
        void requestData();
        void requestMoreData();
        void search();
        void setValueInfo(BaseKeyVauleInfo valueInfo);
        void resetData();
    }
}

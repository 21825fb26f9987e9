/*
 * Paged drug list for one category: the presenter binds the category key-value entry, then loads
 * the first page or the next one into the view's adapter, list and refresh layout.
 */
package com.dj.health.operation.inf;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.dj.health.adapter.DrugListAdapter;
import com.dj.health.bean.BaseKeyVauleInfo;

public interface IDrugListContract {
    interface IView{
        DrugListAdapter getAdapter();
        RecyclerView getRecyclerView();
        SwipeRefreshLayout getRefreshLayout();
    }
    interface IPresenter{
        void requestData();
        void requestMoreData();
        void bindData(BaseKeyVauleInfo categoryInfo);
    }
}

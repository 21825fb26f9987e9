/*
 * Declares the view and presenter pair for a paged bill list. The view exposes its RecyclerView,
 * BillAdapter and SwipeRefreshLayout, so the presenter can fill and refresh them, toggle an empty
 * state and build order-type tags. The presenter handles reloads, paging, keyword search, tag
 * clicks and item clicks.
 */
package com.dj.drawbill.operation.inf;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dj.drawbill.adapter.BillAdapter;
import com.dj.drawbill.base.IBasePresenter;
import com.dj.drawbill.bean.OrderTypeInfo;

import java.util.List;

public interface IIndexContract {
    interface IView{
        RecyclerView getRecyclerView();
        BillAdapter getAdapter();
        void setEmpty(boolean b);
        SwipeRefreshLayout getRefreshLayout();
        void initTags(List<OrderTypeInfo> list);
    }

    interface IPresenter extends IBasePresenter {
        void requestData(boolean isReload);
        //加载更多
        void requestMoreData();
        //绑定数据（包括搜索）
        void bindData(String keyWord);
        void clickOrderType(OrderTypeInfo info);
        void clickItem(BaseQuickAdapter adapter, View view, int position);
    }
}

/*
 * Shows a swipe-to-refresh news list whose loading logic lives in NewsListPresenter. The view
 * builds the adapter and RecyclerView, creates and subscribes the presenter during init, and
 * forwards refresh gestures and requestData/resetData calls to it. The presenter reaches the
 * adapter, list and refresh layout through the INewsListContract.IView getters. The subscription
 * is released in onDetachedFromWindow.
 */
package com.dj.health.views;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dj.health.R;
import com.dj.health.adapter.NewsListAdapter;
import com.dj.health.bean.BaseKeyVauleInfo;
import com.dj.health.operation.inf.INewsListContract;
import com.dj.health.operation.presenter.NewsListPresenter;
import com.dj.health.utils.Util;

/**
 * 资讯列表
 */
public class NewsListView extends LinearLayout implements INewsListContract.IView {
    private SwipeRefreshLayout layoutRefresh;
    private RecyclerView recyclerView;
    private NewsListAdapter adapter;
    private INewsListContract.IPresenter presenter;
    private BaseKeyVauleInfo vauleInfo;

    public NewsListView(Context context) {
        super(context);
        init();
    }

    public NewsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Both constructors call this, so every instance gets its own adapter and presenter.
     */
    public void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fg_news_list, this, true);
        layoutRefresh = view.findViewById(R.id.layout_refresh);
        recyclerView = view.findViewById(R.id.recycler_view);

        Util.setRefreshColor(layoutRefresh);
        layoutRefresh.setEnabled(true);
        adapter = new NewsListAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // Binding the adapter to the RecyclerView lets setEmptyView accept a layout id and inflate
        // it against this list.
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(R.layout.view_empty);
        // Turns off load-more paging, so new data comes only from a pull-to-refresh or a
        // requestData call.
        adapter.setEnableLoadMore(false);
        // 描述：绑定 Presenter
        bindPresenter();

        layoutRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.requestData();
            }
        });
    }

    private void bindPresenter() {
        presenter = new NewsListPresenter(getContext(), this);
        presenter.subscribe();
    }

    /**
     * Keeps the value locally and also hands it to the presenter, which is what requests use.
     */
    public void setVauleInfo(BaseKeyVauleInfo vauleInfo) {
        this.vauleInfo = vauleInfo;
        presenter.setValueInfo(vauleInfo);
    }

    public void requestData() {
        presenter.requestData();
    }

    public void resetData(){
        presenter.resetData();
    }



    @Override
    public NewsListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public SwipeRefreshLayout getRefreshLayout() {
        return layoutRefresh;
    }

    /**
     * Pairs with subscribe() in bindPresenter, so the presenter's subscription ends when the view
     * leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenter.unsubscribe();
    }


    /**
     * This list has no search UI, so the call is ignored and getKeyword returns null.
     */
    @Override
    public void showSearchUI(boolean isShow) {

    }

    @Override
    public String getKeyword() {
        return null;
    }
}

/*
 * Message list screen. initData wires a vertical RecyclerView to a MsgAdapter with an empty-view
 * layout and load-more turned off, then creates MsgPresenter, subscribes it and requests data. The
 * presenter reaches the list, adapter and refresh view through the getters. Pull-to-refresh and
 * the public refreshData both repeat the request.
 */
package com.dj.health.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dj.health.R;
import com.dj.health.adapter.MsgAdapter;
import com.dj.health.operation.inf.IMsgContract;
import com.dj.health.operation.presenter.MsgPresenter;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.base.BaseFragment;

public class MessageFragment extends BaseFragment implements IMsgContract.IView {


    private RecyclerView msgListView;
    private MsgAdapter adapter;
    private SwipeRefreshLayout layoutRefresh;
    private IMsgContract.IPresenter presenter;

    @Override
    public void getBundleData(Bundle bundle) {

    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fg_message;
    }

    @Override
    public void initView() {
        msgListView = findViewById(R.id.msg_listview);
        layoutRefresh = findViewById(R.id.layout_refresh);
        Util.setRefreshColor(layoutRefresh);
    }

    @Override
    public void initData() {

        adapter = new MsgAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        msgListView.setLayoutManager(layoutManager);
        msgListView.setAdapter(adapter);
        // bindToRecyclerView must come before setEmptyView(int), because the adapter inflates the
        // empty layout using the bound RecyclerView.
        adapter.bindToRecyclerView(msgListView);
        adapter.setEmptyView(R.layout.view_empty);
        adapter.setEnableLoadMore(false);
        presenter = new MsgPresenter(getActivity(), this);
        presenter.subscribe();
        presenter.requestData();

    }

    public void refreshData() {
        // The null guard lets callers refresh before initData has created the presenter, in which
        // case nothing happens.
        if (presenter != null) {
            presenter.requestData();
        }
    }

    @Override
    public void initListener() {
        layoutRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.requestData();
            }
        });
    }

    @Override
    public void onClickLoadFailed() {

    }


    @Override
    public void onClickLoadEmpty() {

    }


    @Override
    public RecyclerView getRecyclerView() {
        return msgListView;
    }

    @Override
    public MsgAdapter getAdapter() {
        return adapter;
    }

    @Override
    public SwipeRefreshLayout getRefreshLayout() {
        return layoutRefresh;
    }

    @Override
    public void onDestroy() {
        // Assumes initData created the presenter, and unsubscribes before the base teardown.
        presenter.unsubscribe();
        super.onDestroy();
    }

}

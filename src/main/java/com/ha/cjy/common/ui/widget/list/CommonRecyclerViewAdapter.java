/*
 * Adapter over a raw List that hands view creation and binding to subclasses. onCreateViewHolder
 * calls onCreateView and then createViewHolder with the same viewType. onBindViewHolder passes the
 * position and the whole list to onMyBindViewHolder.
 */
package com.ha.cjy.common.ui.widget.list;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 简单列表适配器：子类创建项视图（onCreateView）和ViewHolder（createViewHolder），在onMyBindViewHolder里绑定数据
 */
public abstract class CommonRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context mContext;
    protected List dataList;

    public CommonRecyclerViewAdapter(Context context, List dataList) {
        this.mContext = context;
        // A null list becomes an empty one, so getItemCount returns 0. A given list is kept by
        // reference, so changes the caller makes to it show after a notify.
        this.dataList = dataList == null ? new ArrayList() : dataList;
    }

    public abstract View onCreateView(ViewGroup parent, int viewType);

    public abstract void onMyBindViewHolder(RecyclerView.ViewHolder holder, int position, List dataList);

    public abstract RecyclerView.ViewHolder createViewHolder(View view, int viewType);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = onCreateView(parent, viewType);
        return createViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onMyBindViewHolder(holder, position, dataList);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}

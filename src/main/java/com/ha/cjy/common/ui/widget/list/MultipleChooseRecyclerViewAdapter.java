/*
 * A RecyclerView adapter that keeps the data list, an edit flag and the selection state per item,
 * while subclasses supply the views, the holders, the binding and how the selection mark looks.
 * onCreateViewHolder chains createView into initViewHolder. onBindViewHolder binds the data, shows
 * the mark only in edit mode, restores the item's selected look and installs the click handler.
 * Selection is keyed by the item object in a HashMap, so it depends on equals and hashCode of T,
 * and equal items share one state. setIsEdit and setData change state without notifying the list;
 * resetData notifies it.
 */
package com.ha.cjy.common.ui.widget.list;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 可多选的列表适配器。编辑状态下显示选择标记（setHidden(false)），点击项切换它的选中状态；
 * 非编辑状态下隐藏选择标记。每次点击项时先由itemPreClick决定是否切换选中（编辑状态下），再回调itemClick
 */
public abstract class MultipleChooseRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context mContext;
    protected List<T> mData;
    /** 各项的选中状态 */
    private Map<T, Boolean> selectedData = new HashMap<>();
    /** 是否为编辑（多选）状态 */
    private boolean isEdit;

    public MultipleChooseRecyclerViewAdapter(Context context) {
        this(context, null);
    }

    public MultipleChooseRecyclerViewAdapter(Context context, List<T> data) {
        this.mContext = context;
        // A null list becomes an empty one, so getItemCount returns 0 instead of failing.
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    /** 创建项视图 */
    public abstract View createView(ViewGroup parent, int viewType);

    public abstract RecyclerView.ViewHolder initViewHolder(View view, int viewType);

    public abstract void bindData(RecyclerView.ViewHolder holder, int position, List<T> data);

    /** 响应点击的View */
    public abstract View getClickView(RecyclerView.ViewHolder holder);

    /** 显示或隐藏选择标记 */
    public abstract void setHidden(RecyclerView.ViewHolder holder, boolean isHidden);

    /** 显示选中或未选中 */
    public abstract void setSelected(RecyclerView.ViewHolder holder, boolean isSelected);

    /** 点击了项（选中状态已按需切换） */
    public abstract void itemClick(RecyclerView.ViewHolder holder, int position);

    /**
     * 点击项时先调用；返回false时编辑状态下不切换该项的选中状态
     */
    public boolean itemPreClick(RecyclerView.ViewHolder holder, int position) {
        return true;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return initViewHolder(createView(parent, viewType), viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        bindData(holder, position, mData);
        // The mark is hidden whenever the adapter is not in edit mode.
        setHidden(holder, !isEdit);
        setSelected(holder, isSelected(mData.get(position)));
        // The listener is replaced on every bind. It reads the holder's position at click time
        // rather than the bound position, so it stays correct after items move.
        getClickView(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                // itemPreClick runs on every click, even outside edit mode. itemClick still runs
                // when itemPreClick returns false; only the toggle is skipped.
                if (itemPreClick(holder, pos) && isEdit) {
                    T item = mData.get(pos);
                    boolean selected = !isSelected(item);
                    // Deselecting stores false rather than removing the key, so the selection map
                    // can hold false entries for items that were clicked twice.
                    selectedData.put(item, selected);
                    setSelected(holder, selected);
                }
                itemClick(holder, pos);
            }
        });
    }

    private boolean isSelected(T item) {
        Boolean selected = selectedData.get(item);
        return selected != null && selected;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * 切换编辑状态（需调用方刷新列表）
     */
    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    /**
     * 换成新数据，清空选中状态（需调用方刷新列表）
     */
    public void setData(List<T> data) {
        // The passed list itself is kept, so later changes the caller makes to it show up in the
        // adapter.
        this.mData = data == null ? new ArrayList<T>() : data;
        selectedData.clear();
    }

    /**
     * 各项的选中状态（点过的项才有记录，值为是否选中）
     */
    public Map<T, Boolean> getSelectedData() {
        // Returns the live map, so changes made by the caller alter the adapter's selection.
        return selectedData;
    }

    /**
     * 清空选中状态并刷新
     */
    public void resetData() {
        selectedData.clear();
        notifyDataSetChanged();
    }
}

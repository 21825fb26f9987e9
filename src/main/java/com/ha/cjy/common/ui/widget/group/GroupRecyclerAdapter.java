/*
 * Flattens ordered groups into one list of rows. resetGroups fills two parallel lists: mItems
 * holds the row objects and mIsTitle marks which rows are titles. getItemViewType, binding and the
 * grid span lookup all read both lists at the same position. Title rows use a TextView built here;
 * other rows go to the subclass's two abstract methods. After resetGroups the caller must notify
 * the adapter.
 */
package com.ha.cjy.common.ui.widget.group;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 分组列表适配器：按组的顺序，每组先显示一行组标题（组键的文字），再显示组内各项。
 * 子类只创建和绑定组内项；网格布局中标题行占满一行
 *
 * @param <P> 组（标题）
 * @param <C> 组内项
 */
public abstract class GroupRecyclerAdapter<P, C> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Negative, so it cannot clash with type 0, which every child row reports.
     */
    private static final int TYPE_TITLE = -1;

    protected Context mContext;
    protected LayoutInflater mInflater;
    /** 展开后的各行：组标题P或组内项C */
    private final List<Object> mItems = new ArrayList<>();
    /**
     * Same length and order as mItems; index i tells whether mItems at i is a title.
     */
    private final List<Boolean> mIsTitle = new ArrayList<>();

    public GroupRecyclerAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * 重设分组数据（需调用方刷新列表）
     *
     * @param groups 各组的项
     * @param titles 组的顺序
     */
    public void resetGroups(LinkedHashMap<P, List<C>> groups, List<P> titles) {
        // Cleared first, so a null argument leaves an empty list.
        mItems.clear();
        mIsTitle.clear();
        if (groups == null || titles == null) {
            return;
        }
        // Order comes from titles, not from the map. A title with no entry or a null list still
        // gets a title row, map keys missing from titles are skipped, and a repeated title shows
        // its group twice.
        for (P title : titles) {
            mItems.add(title);
            mIsTitle.add(true);
            List<C> children = groups.get(title);
            if (children != null) {
                for (C child : children) {
                    mItems.add(child);
                    mIsTitle.add(false);
                }
            }
        }
    }

    /** 创建组内项的ViewHolder */
    protected abstract RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType);

    /**
     * 绑定组内项
     *
     * @param position 在整个列表中的位置
     */
    protected abstract void onBindViewHolder(RecyclerView.ViewHolder holder, C data, int position);

    @Override
    public int getItemViewType(int position) {
        // Every child row has type 0, so subclasses always receive 0 in onCreateDefaultViewHolder.
        return mIsTitle.get(position) ? TYPE_TITLE : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE) {
            TextView titleView = new TextView(mContext);
            // 10dp converted to px using the display metrics.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mContext.getResources().getDisplayMetrics());
            titleView.setPadding(padding, padding, padding, padding);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            titleView.setTextColor(0xFF333333);
            // The title fills the full row width.
            titleView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new TitleViewHolder(titleView);
        }
        return onCreateDefaultViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TitleViewHolder) {
            // A null title shows as empty text; any other title shows String.valueOf, so P's
            // toString is the label.
            Object title = mItems.get(position);
            ((TextView) holder.itemView).setText(title == null ? "" : String.valueOf(title));
        } else {
            // The cast holds because resetGroups added a C at every non-title position.
            onBindViewHolder(holder, (C) mItems.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only a GridLayoutManager that is set before the adapter is attached gets adjusted; one
        // set later keeps its own lookup.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            // The previous lookup is kept, so child rows keep their span sizes while titles take
            // the full span count.
            final GridLayoutManager.SpanSizeLookup old = gridManager.getSpanSizeLookup();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (mIsTitle.get(position)) {
                        return gridManager.getSpanCount();
                    }
                    return old == null ? 1 : old.getSpanSize(position);
                }
            });
        }
    }

    private static class TitleViewHolder extends RecyclerView.ViewHolder {
        TitleViewHolder(TextView itemView) {
            super(itemView);
        }
    }
}

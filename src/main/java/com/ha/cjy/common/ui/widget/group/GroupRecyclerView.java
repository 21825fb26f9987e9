/*
 * RecyclerView with a notifyDataSetChanged that forwards a full refresh to the current adapter and
 * does nothing when none is set. It gives a way to refresh after GroupRecyclerAdapter.resetGroups,
 * which does not notify.
 */
package com.ha.cjy.common.ui.widget.group;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 显示GroupRecyclerAdapter分组数据的列表
 */
public class GroupRecyclerView extends RecyclerView {

    public GroupRecyclerView(Context context) {
        super(context);
    }

    public GroupRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 分组数据重设后刷新整个列表
     */
    public void notifyDataSetChanged() {
        Adapter adapter = getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}

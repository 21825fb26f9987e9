/**
 * Stand-in for the BaseRecyclerViewAdapterHelper library (not served): an item that names its own
 * view type for BaseMultiItemQuickAdapter.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {

    /**
     * 条目类型，对应 addItemType 登记的布局
     */
    int getItemType();
}

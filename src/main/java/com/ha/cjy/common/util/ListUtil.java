/*
 * Helpers for lists and list views: one removes duplicates from a list in place, and two size a
 * ListView or RecyclerView to a fixed number of rows. The sizing methods measure one item and
 * multiply its height by the smaller of the item count and showLbItems. They then install new
 * LayoutParams of the same parent type with width MATCH_PARENT, and leave views inside any other
 * parent layout unchanged.
 */
package com.ha.cjy.common.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ListUtil {
    /**
     * List删除重复数据(注意：此方法要求T里面重写过hashCode()方法，否则会将所有元素当做不重复)
     */
    public static <T> List<T> removeDuplicate(List<T> list) {
        // HashSet decides membership, so hashCode and equals together drive it; the first
        // occurrence of each value is kept and order is preserved, e.g. [a, b, a, c] becomes [a,
        // b, c].
        Set<T> hashSet = new HashSet<T>();
        List<T> result = new ArrayList<>();
        for (T t : list) {
            if (hashSet.add(t)) {
                result.add(t);
            }
        }
        // The input list is rewritten in place and returned itself, so it must be mutable, and
        // anyone holding it sees the change.
        list.clear();
        list.addAll(result);
        return list;
    }

    /**
     * 动态设置ListView的高度
     */
    public static void setListViewHeight(ListView listView, int showLbItems) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null || listAdapter.getCount() == 0) {
            return;
        }
        // Only the first row is measured, so the result assumes every row has that height;
        // measure(0, 0) passes unspecified specs, letting the row report its natural height.
        View listItem = listAdapter.getView(0, null, listView);
        if (listItem == null) {
            return;
        }
        listItem.measure(0, 0);// 计算子项View的宽高
        int listItemHeight = listItem.getMeasuredHeight();// 获取子项的高度
        int count = listAdapter.getCount();
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        if (params instanceof LinearLayout.LayoutParams) {
            // Example: a row height of 50 px with 8 items and showLbItems 5 gives 50 * 5 = 250 px,
            // while 3 items give 150 px. The new params replace the old ones, so margins set on
            // those are not kept.
            if (count <= showLbItems) {
                // 设置listView的高度为子项高度*子项个数
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, listItemHeight * count);
            } else if (count > showLbItems) {
                // 设置listView的高度为子项高度*指定个数
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, listItemHeight * showLbItems);
            }
            listView.setLayoutParams(params);
        } else if (params instanceof RelativeLayout.LayoutParams) {
            if (count <= showLbItems) {
                // 设置listView的高度为子项高度*子项个数
                params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, listItemHeight * count);
            } else if (count > showLbItems) {
                // 设置listView的高度为子项高度*指定个数
                params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, listItemHeight * showLbItems);
            }
            listView.setLayoutParams(params);
        }
    }

    public static void setRecyclerViewHeight(RecyclerView recyclerView, View child, int showLbItems) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) {
            return;
        }
        // Unlike the ListView version, the caller supplies the view to measure, and an adapter
        // with zero items is not skipped, so the height becomes 0.
        if (child == null) {
            return;
        }
        child.measure(0, 0);// 计算子项View的宽高
        int listItemHeight = child.getMeasuredHeight();// 获取子项的高度
        int count = adapter.getItemCount();
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        if (params instanceof LinearLayout.LayoutParams) {
            if (count <= showLbItems) {
                // 设置recyclerView的高度为子项高度*子项个数
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, listItemHeight * count);
            } else if (count > showLbItems) {
                // 设置recyclerView的高度为子项高度*指定个数
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, listItemHeight * showLbItems);
            }
            recyclerView.setLayoutParams(params);
        } else if (params instanceof RelativeLayout.LayoutParams) {
            if (count <= showLbItems) {
                // 设置recyclerView的高度为子项高度*子项个数
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, listItemHeight * count);
            } else if (count > showLbItems) {
                // 设置recyclerView的高度为子项高度*指定个数
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, listItemHeight * showLbItems);
            }
            recyclerView.setLayoutParams(params);
        }
    }
}

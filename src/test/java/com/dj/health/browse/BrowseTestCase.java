package com.dj.health.browse;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dj.health.AppTestCase;
import com.dj.health.TestSupport;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.ui.activity.HomeActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;

/**
 * Helpers for the tests of finding doctors, departments and news: rows of lists, tags and
 * pull-to-refresh, as a user would touch them.
 */
public abstract class BrowseTestCase extends AppTestCase {

    /**
     * Launches the app as launchHome does, after reading the departments once. Gson 2.8.9 builds
     * the adapter of the self-referencing DepartmentInfo unsafely when two requests need it at
     * the same time, as the launch's index and consult lists do, and one of them then fails now
     * and then; read once first, the adapter is complete before the launch.
     */
    protected HomeActivity launch() throws Exception {
        TestSupport.await(HttpUtil.getIndexDepartmentList());
        return launchHome();
    }

    /** The view of a data row (headers not counted), scrolled into sight. */
    protected static View row(RecyclerView list, int position) throws Exception {
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        int layoutPosition = adapter.getHeaderLayoutCount() + position;
        list.scrollToPosition(layoutPosition);
        TestSupport.idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForLayoutPosition(layoutPosition);
        assertNotNull("row " + position + " is not shown", holder);
        return holder.itemView;
    }

    /** Scrolls to the last row, so a list that pages asks for the next page. */
    protected static void scrollToEnd(RecyclerView list) throws Exception {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestSupport.idle();
    }

    /** Scrolls back to the top of the list, where its header is. */
    protected static void scrollToTop(RecyclerView list) throws Exception {
        list.scrollToPosition(0);
        TestSupport.idle();
    }

    /** Pulls the list down from its top, as a user does to refresh it. */
    protected static void pullToRefresh(RecyclerView list) throws Exception {
        SwipeRefreshLayout layout = (SwipeRefreshLayout) list.getParent();
        scrollToTop(list);
        Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
        field.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) field.get(layout)).onRefresh();
        TestSupport.idle();
    }

    /** The texts of the data rows' views with this id. */
    protected static List<String> texts(RecyclerView list, int id) throws Exception {
        List<String> texts = new ArrayList<>();
        int count = ((BaseQuickAdapter) list.getAdapter()).getData().size();
        for (int i = 0; i < count; i++) {
            texts.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** The child of a group whose text (or whose first TextView's text) is this. */
    protected static View child(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            if (text.equals(textOf(view))) {
                return view;
            }
        }
        throw new AssertionError("no \"" + text + "\" in the group");
    }

    private static String textOf(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = textOf(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }
}

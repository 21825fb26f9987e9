/*
 * Adds load-more to the pull-to-refresh layout by watching the first AbsListView child for
 * scrolling to stop at its last row. loading is raised before the listener is called, and only the
 * caller lowers it, so one bottom hit gives one request until setLoading(false). A refresh in
 * progress also blocks loading more.
 */
package meeting.confcloud.cn.bizaudiosdk.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

/**
 * 下拉刷新，并在列表滑到底部时加载更多：列表(本控件内的AbsListView)已有一整页(itemCount条)
 * 且不在刷新或加载中时，置为加载中并通知OnLoadMoreListener；加载完后调用setLoading(false)
 */
public class SwipeRefreshView extends SwipeRefreshLayout {
    private AbsListView listView;
    private OnLoadMoreListener onLoadMoreListener;
    private int itemCount;
    private boolean loading;

    public SwipeRefreshView(Context context) {
        super(context);
    }

    public SwipeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    /**
     * 一页的条数：列表不足这么多条时不加载更多
     */
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Layout runs many times; the list is found and hooked only on the first pass that sees an
        // AbsListView child, and this replaces any scroll listener set on that list elsewhere.
        if (listView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof AbsListView) {
                    listView = (AbsListView) child;
                    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                            if (scrollState == SCROLL_STATE_IDLE) {
                                loadMoreIfAtBottom();
                            }
                        }

                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        }
                    });
                    break;
                }
            }
        }
    }

    private void loadMoreIfAtBottom() {
        // Example: with itemCount 20, 20 rows and last visible position 19, a load is triggered;
        // with 15 rows the page is short and nothing happens. With itemCount left at 0, any
        // nonempty list that is at its bottom qualifies.
        int count = listView.getAdapter() == null ? 0 : listView.getAdapter().getCount();
        if (onLoadMoreListener != null && !loading && !isRefreshing() && count > 0 && count >= itemCount
                && listView.getLastVisiblePosition() == count - 1) {
            loading = true;
            onLoadMoreListener.onLoadMore();
        }
    }
}

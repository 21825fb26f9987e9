/*
 * Loads a paged news list into the view's adapter, ten items per request, with pull-to-refresh
 * from page one and load-more for later pages. requestData() and requestMoreData() set currentPage
 * and the loadMore flag, and getNewsList() sends the request. The GetNewsListSubcriber inner class
 * reads that same flag to choose between replacing the list and appending to it. Rows from queries
 * without a keyword are also kept in mDatas, so resetData() can show them again without a request.
 * An UpdateCollectEvent on the EventBus reloads from page one.
 */
package com.dj.health.operation.presenter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dj.health.bean.BaseKeyVauleInfo;
import com.dj.health.bean.NewsInfo;
import com.dj.health.bean.response.GetNewsListRespInfo;
import com.dj.health.constants.Event;
import com.dj.health.operation.inf.INewsListContract;
import com.dj.health.tools.IntentUtil;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.utils.StringUtil;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

public class NewsListPresenter implements INewsListContract.IPresenter {

    private INewsListContract.IView mView;
    /**
     * 1-based page number sent with each request. It is raised before a load-more request and
     * stepped back if that request fails.
     */
    private int currentPage = 1;
    private String keyword = "";//查询关键字
    private String type = "";//查询类型
    /**
     * keyword, type and collect all start empty and are sent as query filters until setValueInfo
     * replaces them.
     */
    private String collect = "";
    private boolean loadMore;//加载更多
    /**
     * Holds the latest request's subscriber, so a new first-page request can unsubscribe it and
     * ignore its late result.
     */
    private Subscriber mNewsListSubscriber;
    private BaseKeyVauleInfo vauleInfo;

    private Context mContext;
    /**
     * Cache of the rows shown when no keyword is set; rows from keyword searches are never stored
     * here.
     */
    private List<NewsInfo> mDatas = new ArrayList<>();

    public NewsListPresenter(Context mContext, INewsListContract.IView mView) {
        this.mContext = mContext;
        this.mView = mView;
        initData();
    }


    /**
     * Tapping an item opens the detail screen for the NewsInfo at that adapter position.
     */
    private void initData() {
        mView.getAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                NewsInfo newsInfo = (NewsInfo)adapter.getItem(position);
                IntentUtil.startNewsDetail(mContext, newsInfo);
            }
        });
    }


    /**
     * Attached only after a first page reports more pages (see onNext).
     */
    private void setLoadMoreListener() {
        mView.getAdapter().setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requestMoreData();
            }
        }, mView.getRecyclerView());
    }



    @Override
    public void requestData() {
        // Dropping the earlier subscriber keeps an older, slower response from overwriting the
        // list this request produces.
        if (mNewsListSubscriber != null) {
            mNewsListSubscriber.unsubscribe();
        }
        loadMore = false;
        currentPage = 1;
        getNewsList();
    }

    @Override
    public void requestMoreData() {
        // No earlier request is cancelled here. The page number advances first, so the request
        // asks for the next page.
        currentPage++;
        loadMore = true;
        getNewsList();
    }

    @Override
    public void search() {
        requestData();
    }

    @Override
    public void setValueInfo(BaseKeyVauleInfo valueInfo) {
        // valueInfo must be non-null. Its code becomes the type filter, and its keyword and
        // collect replace the other two filters. Nothing is reloaded here; search() does that.
        this.vauleInfo = valueInfo;
        type = vauleInfo.code;
        keyword = valueInfo.keyword;
        collect = valueInfo.collect;
    }

    @Override
    public void resetData() {
        if (Util.isCollectionEmpty(mDatas)) {
            requestData();
        } else {
            // Rounds the cached row count up to whole pages of ten. For example, 25 rows give (25
            // + 9) / 10 = 3, so the next load-more asks for page 4. The adapter gets a copy, so
            // later appends to the adapter leave the cache unchanged.
            currentPage = (mDatas.size() + 9) / 10;
            mView.getAdapter().setNewData(new ArrayList<>(mDatas));
        }
    }


    private void getNewsList() {
        try {
            // The dialog is skipped during pull-to-refresh, where the refresh layout already shows
            // progress.
            if (!mView.getRefreshLayout().isRefreshing()) {
                LoadingDialog.showDialog(mContext);
            }
            mNewsListSubscriber = new GetNewsListSubcriber();
            HttpUtil.getNewsList("", "", keyword, type, collect, "", currentPage, 10).subscribe(mNewsListSubscriber);
        } catch (Exception e) {
            e.printStackTrace();
            LoadingDialog.dismissDialog();
            mView.getRefreshLayout().setRefreshing(false);
            if (loadMore) {
                mView.getAdapter().loadMoreComplete();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateCollectEvent(Event.UpdateCollectEvent event) {
        if (event != null) {
            requestData();
        }
    }


    @Override
    public void subscribe() {
        EventBus.getDefault().register(this);
    }


    @Override
    public void unsubscribe() {
        EventBus.getDefault().unregister(this);
    }



    class GetNewsListSubcriber extends Subscriber {

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            LoadingDialog.dismissDialog();
            mView.getRefreshLayout().setRefreshing(false);
            // Stepping currentPage back means a retry of load-more asks for the same page again.
            if (loadMore) {
                currentPage--;
                mView.getAdapter().loadMoreFail();
            }
        }

        @Override
        public void onNext(Object o) {
            LoadingDialog.dismissDialog();
            mView.getRefreshLayout().setRefreshing(false);
            ResultInfo resultInfo = (ResultInfo) o;
            if (resultInfo != null) {
                GetNewsListRespInfo respInfo = (GetNewsListRespInfo) resultInfo.result;
                List<NewsInfo> datas = respInfo.items;
                // An empty load-more page ends paging. A non-empty one is appended to the adapter
                // and, when there is no keyword, to the cache.
                if (loadMore) {
                    if (!Util.isCollectionEmpty(datas)) {
                        if (StringUtil.isEmpty(keyword)) {
                            mDatas.addAll(datas);
                        }
                        mView.getAdapter().addData(datas);
                        mView.getAdapter().loadMoreComplete();
                    } else {
                        mView.getAdapter().loadMoreEnd();
                    }
                } else {
                    if (StringUtil.isEmpty(keyword)) {
                        mDatas.clear();
                        mDatas.addAll(datas);
                    }
                    mView.getRefreshLayout().setRefreshing(false);
                    mView.getAdapter().setNewData(datas);
                    // On page 1 with totalPages 3, load-more is enabled; with totalPages 1 it is
                    // disabled, since the whole result fits on one page.
                    if (currentPage < respInfo.totalPages) {
                        mView.getAdapter().setEnableLoadMore(true);
                        setLoadMoreListener();
                    } else {//不够一页
                        mView.getAdapter().setEnableLoadMore(false);
                    }
                }
            }
        }
    }
}

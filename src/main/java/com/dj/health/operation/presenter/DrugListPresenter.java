/*
 * Pages through the drug library list for one category, 20 items per page. bindData sets the
 * category and calls requestData, which restarts at page 1. The reply replaces the list and, if
 * more pages exist, enables the adapter's load-more, whose callback calls requestMoreData to fetch
 * and append the next page. Both paths share getDrugList and one subscriber class, which reads the
 * loadMore flag to choose between replacing and appending, and winds the page back when a
 * load-more fails.
 */
package com.dj.health.operation.presenter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dj.health.bean.BaseKeyVauleInfo;
import com.dj.health.bean.DrugLibInfo;
import com.dj.health.bean.response.GetDrugLibListRespInfo;
import com.dj.health.operation.inf.IDrugListContract;
import com.dj.health.tools.IntentUtil;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.dialog.LoadingDialog;

import java.util.List;

import rx.Subscriber;

public class DrugListPresenter implements IDrugListContract.IPresenter {
    private Context mContext;
    private IDrugListContract.IView mView;

    /**
     * Page size sent with every request.
     */
    private final int LIMIT = 20;
    /**
     * 1-based page last requested; raised before a load-more and lowered again if that load-more
     * fails.
     */
    private int currentPage = 1;
    /**
     * Set by the latest requestData or requestMoreData call and read when a reply arrives, not
     * when its request was made.
     */
    private boolean loadMore;
    /**
     * Kept so requestData can cancel the request in flight.
     */
    private Subscriber mDrugListSubscriber;

    /**
     * Filters passed to getDrugLibList as they stand; bindData overwrites category, and the public
     * insurance and category take effect on the next request.
     */
    private String keyword = "";
    private String oct = "";
    public String insurance = "";
    public String category = "";

    public DrugListPresenter(Context context, IDrugListContract.IView view) {
        mContext = context;
        mView = view;
        initData();
    }


    private void initData() {
        // Registered once in the constructor, so the view's adapter must already exist when the
        // presenter is built.
        mView.getAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DrugLibInfo drugInfo = (DrugLibInfo) adapter.getItem(position);
                if (drugInfo != null) {
                    IntentUtil.startDrugDetail(mContext, drugInfo);
                }
            }
        });
    }

    private void setLoadMoreListener() {
        // Attached after each refresh that reports more pages; the adapter ties load-more to the
        // view's RecyclerView.
        mView.getAdapter().setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requestMoreData();
            }
        }, mView.getRecyclerView());
    }

    @Override
    public void requestData() {
        // A refresh restarts at page 1 and uses the swipe spinner. Load-more uses the loading
        // dialog instead. A load-more still pending is dropped, so its reply is not taken as this
        // refresh's.
        if (mDrugListSubscriber != null) {
            mDrugListSubscriber.unsubscribe();
        }
        loadMore = false;
        currentPage = 1;
        getDrugList();
    }

    @Override
    public void requestMoreData() {
        // The page number is raised before the request; onError or a failed start lowers it again,
        // so a retry asks for the same page.
        currentPage++;
        loadMore = true;
        getDrugList();
    }

    @Override
    public void bindData(BaseKeyVauleInfo categoryInfo) {
        category = categoryInfo.code;
        requestData();
    }

    private void getDrugList() {
        try {
            if (loadMore) {
                LoadingDialog.showDialog(mContext);
            } else {
                mView.getRefreshLayout().setRefreshing(true);
            }

            mDrugListSubscriber = new GetDrugListSubcriber();
            HttpUtil.getDrugLibList(keyword, oct, category, insurance, currentPage, LIMIT).subscribe(mDrugListSubscriber);
        } catch (Exception e) {
            // If starting the request throws, both indicators are cleared, and a load-more gives
            // back its page number and ends the adapter's loading state.
            e.printStackTrace();
            LoadingDialog.dismissDialog();
            mView.getRefreshLayout().setRefreshing(false);
            if (loadMore) {
                currentPage--;
                mView.getAdapter().loadMoreComplete();
            }
        }
    }

    class GetDrugListSubcriber extends Subscriber {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();

            LoadingDialog.dismissDialog();
            mView.getRefreshLayout().setRefreshing(false);
            // A refresh error only clears the spinner; a load-more error restores currentPage and
            // marks load-more as failed on the adapter.
            if (loadMore) {
                currentPage--;
                mView.getAdapter().loadMoreFail();
            }
        }

        @Override
        public void onNext(Object o) {
            LoadingDialog.dismissDialog();

            ResultInfo resultInfo = (ResultInfo) o;
            if (resultInfo != null) {
                GetDrugLibListRespInfo getDrugLibListRespInfo = (GetDrugLibListRespInfo) resultInfo.result;

                List<DrugLibInfo> dataList = getDrugLibListRespInfo.items;


                if (loadMore) { // 加载更多
                    // An empty page ends paging through loadMoreEnd; a non-empty one is appended
                    // and load-more stays open.
                    if (!Util.isCollectionEmpty(dataList)) {
                        mView.getAdapter().addData(dataList);
                        mView.getAdapter().loadMoreComplete();
                    } else {
                        mView.getAdapter().loadMoreEnd();
                    }

                } else { // 刷新
                    mView.getRefreshLayout().setRefreshing(false);
                    mView.getAdapter().setNewData(dataList);
                    // Example: a refresh with totalPages 3 leaves currentPage at 1, so load-more
                    // is enabled; with totalPages 1 it is switched off and the list stays at one
                    // page.
                    if (currentPage < getDrugLibListRespInfo.totalPages) {
                        mView.getAdapter().setEnableLoadMore(true);
                        setLoadMoreListener();
                    } else {
                        mView.getAdapter().setEnableLoadMore(false);
                    }
                }
            }
        }


    }
}

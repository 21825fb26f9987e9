/*
 * Loads the bills for one reservation id page by page, plus the order types shown as filter tags,
 * and handles taps on tags and list items. bindData starts both requests. getBillList is the one
 * network path for first load, refresh and load-more. requestData or requestMoreData set the
 * shared fields loadMore and currentPage before each call, and the callbacks read them back. Every
 * bill response updates the cache and then goes through searchData, which hands the filtered list
 * to the adapter and switches the empty state. While subscribed, a SubmitBillSuccess event
 * triggers a fresh first-page load.
 */
package com.dj.drawbill.operation.presenter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dj.drawbill.bean.BillBean;
import com.dj.drawbill.bean.OrderTypeInfo;
import com.dj.drawbill.bean.response.GetBillListRespInfo;
import com.dj.drawbill.constants.Constants;
import com.dj.drawbill.constants.Event;
import com.dj.drawbill.operation.inf.IIndexContract;
import com.dj.drawbill.tools.IntentUtil;
import com.dj.drawbill.tools.http.HttpUtil;
import com.dj.drawbill.tools.http.ResultInfo;
import com.ha.cjy.common.ui.dialog.LoadingDialog;
import com.ha.cjy.common.util.ToastUtil;
import com.ha.cjy.common.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

/**
 * Presenter for the bill list. It keeps the fetched bills in listDatas and shows them
 * filtered by the selected order type, so changing the type needs no new request.
 */
public class IndexPresenter implements IIndexContract.IPresenter {

    /**
     * One-based page number of the last page requested; requestMoreData raises it before the
     * request and a failed load-more lowers it again.
     */
    private int currentPage = 1;
    /**
     * Every bill loaded so far across all pages; on each response it is replaced by a new list
     * rather than changed in place.
     */
    private List<BillBean> listDatas = new ArrayList<>();
    private List<OrderTypeInfo> orderTypeDatas = new ArrayList<>();
    private IIndexContract.IView mView;
    private Context context;
    public String reservationId;

    /**
     * Set before each getBillList call so the asynchronous callbacks know whether to append or
     * replace, and whether to report load-more status to the adapter.
     */
    private boolean loadMore;

    /**
     * Currently selected order-type code; every new response is filtered with it, so the filter
     * survives refreshes and load-more.
     */
    public String type = Constants.ORDERTYPE_ALL;

    public IndexPresenter(Context context, IIndexContract.IView mView) {
        this.context = context;
        this.mView = mView;
    }

    @Override
    public void bindData(String reservationId) {
        // Stored first because both requests below read reservationId.
        this.reservationId = reservationId;
        requestOrderType();
        requestData(true);
    }

    @Override
    public void clickOrderType(OrderTypeInfo orderTypeInfo) {
        // A null tag is ignored and the current filter stays as it is.
        if (orderTypeInfo != null) {
            type = orderTypeInfo.dataCode;
            searchData(type);
        }
    }

    private void searchData(String type) {
        LoadingDialog.showDialog(context);
        // Filtering uses only the cached list, so switching tags needs no network call.
        final List<BillBean> billData = filterByTypeData(type);
        // Observable.just emits synchronously on subscribe, so the dialog shown above is dismissed
        // before searchData returns.
        Observable.just(billData).subscribe(new Action1<List<BillBean>>() {
            @Override
            public void call(List<BillBean> billBeen) {
                LoadingDialog.dismissDialog();
                mView.getAdapter().setNewData(billBeen);
                if (Util.isCollectionEmpty(billBeen)) {
                    mView.setEmpty(true);
                } else {
                    mView.setEmpty(false);
                }
            }
        });
    }

    /**
     * For the all-types code this returns the cached list itself, not a copy. Otherwise it keeps
     * bills whose order data code equals type, in their original order. For example, if the cache
     * holds bills with codes A, B, A and type is A, the result holds the first and third bills.
     */
    private List<BillBean> filterByTypeData(String type) {
        List<BillBean> billData;
        if (Constants.ORDERTYPE_ALL.equals(type)) {
            billData = listDatas;
        } else {
            billData = new ArrayList<>();
            int size = listDatas.size();
            if (size > 0) {
                String orderDataCode;
                for (int i = 0; i < size; i++) {
                    BillBean billInfo = listDatas.get(i);
                    orderDataCode = billInfo.getOrderDataCode();
                    if (type.equals(orderDataCode)) {
                        billData.add(billInfo);
                    }
                }
            }
        }
        return billData;
    }

    /**
     * Fetches the order types used as filter tags; an empty or null result shows a toast instead
     * of tags.
     */
    private void requestOrderType() {
        try {
            LoadingDialog.showDialog(context);
            HttpUtil.getOrdersByOrdertypeId(reservationId).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable throwable) {
                    LoadingDialog.dismissDialog();
                    throwable.printStackTrace();
                }

                @Override
                public void onNext(Object o) {
                    LoadingDialog.dismissDialog();
                    ResultInfo info = (ResultInfo) o;
                    orderTypeDatas = (List<OrderTypeInfo>) info.result;
                    if (!Util.isCollectionEmpty(orderTypeDatas)) {
                        mView.initTags(orderTypeDatas);
                    }else{
                        ToastUtil.showToast(context,"暂无可下医嘱的类型数据");
                    }
                }
            });
        } catch (Exception e) {
            // Reached only if building or subscribing to the request throws synchronously; the
            // dialog shown above is closed here.
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }


    /**
     * 第一次进入，或者刷新时调用此方法
     */
    @Override
    public void requestData(boolean showLoading) {
        loadMore = false;
        currentPage = 1;
        getBillList(showLoading);
    }


    @Override
    public void requestMoreData() {
        // The page is raised before the request so that getBillList asks for the next one. For
        // example, from page 2 it requests page 3.
        currentPage++;
        loadMore = true;
        getBillList(false);
    }

    @Override
    public void clickItem(BaseQuickAdapter adapter, View view, int position) {
        // Copies the bill's order-type fields into a new OrderTypeInfo on the bill before opening
        // it with the flag set to true; the edit branch of MutilOpenBillPresenter.bindData reads
        // billInfo.orderTypeInfo.
        BillBean item = (BillBean) adapter.getItem(position);
        OrderTypeInfo orderTypeInfo = new OrderTypeInfo();
        orderTypeInfo.name = item.getOrderTypeName();
        orderTypeInfo.uiName = item.getOrderUIName();
        orderTypeInfo.dataCode = item.getOrderDataCode();
        item.orderTypeInfo = orderTypeInfo;
        IntentUtil.startMultiOpenBill(context, reservationId, item, true);
    }

    private void setLoadMoreListener() {
        // The adapter calls requestMoreData when the list scrolls to its end; the RecyclerView is
        // passed so the adapter can attach to it.
        mView.getAdapter().setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requestMoreData();
            }
        }, mView.getRecyclerView());
    }

    private void getBillList(final boolean showLoading) {
        try {
            // Load-more passes false, so only first loads and refreshes show the blocking dialog.
            if (showLoading) {
                LoadingDialog.showDialog(context);
            }
            HttpUtil.getBillList(reservationId, currentPage).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable throwable) {
                    LoadingDialog.dismissDialog();
                    mView.getRefreshLayout().setRefreshing(false);
                    // A failed load-more undoes the page increment, so the next attempt asks for
                    // the same page again. For example, if page 3 fails, currentPage goes back to
                    // 2 and the retry requests 3.
                    if(loadMore) {
                        currentPage--;
                        mView.getAdapter().loadMoreFail();
                    }
                    throwable.printStackTrace();
                }

                @Override
                public void onNext(Object o) {
                    LoadingDialog.dismissDialog();
                    ResultInfo info = (ResultInfo) o;
                    if (info != null) {
                        List<BillBean> listInfo  = (List<BillBean>)info.result;
                        // Appends this response to the cached list on load-more, otherwise replaces
                        // it, then re-applies the current type filter.
                        if (loadMore) {
                            List<BillBean> merged = new ArrayList<>(listDatas);
                            if (listInfo != null) {
                                merged.addAll(listInfo);
                            }
                            listDatas = merged;
                        } else {
                            listDatas = listInfo;
                        }
                        mView.getRefreshLayout().setRefreshing(false);
                        // Re-filters with the current type, so the adapter shows only the selected
                        // type even after new pages arrive.
                        searchData(type);
                        if (loadMore) {
                            // An empty page tells the adapter there is nothing more to load; a
                            // non-empty one ends the current load-more and allows the next.
                            if (Util.isCollectionEmpty(listInfo)) {
                                mView.getAdapter().loadMoreEnd();
                            } else {
                                mView.getAdapter().loadMoreComplete();
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    /**
     * Uses the page counters reported by the server. Load-more appends to the adapter directly,
     * while a first load replaces the data and enables load-more only while pages remain. For
     * example, currentPage 1 with totalPages 3 enables it and attaches the listener; 3 of 3
     * disables it.
     */
    private void setPageData(ResultInfo<GetBillListRespInfo> resultInfo) {
        if (resultInfo != null) {
            GetBillListRespInfo billData = resultInfo.result;
            currentPage = billData.currentPage;
            List<BillBean> infoList = billData.items;
            if (loadMore) {
                if (!Util.isCollectionEmpty(infoList)) {
                    mView.getAdapter().addData(infoList);
                    mView.getAdapter().loadMoreComplete();
                } else {
                    mView.getAdapter().loadMoreEnd();
                }
            } else {
                mView.getRefreshLayout().setRefreshing(false);
                mView.getAdapter().setNewData(infoList);
                if (currentPage < billData.totalPages) {
                    mView.getAdapter().setEnableLoadMore(true);
                    setLoadMoreListener();
                } else {
                    mView.getAdapter().setEnableLoadMore(false);
                }
            }
        }
    }


    /**
     * Delivered on the main thread after a bill is created or edited; MutilOpenBillPresenter posts
     * this event and the list reloads from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubmitBillSuccess(Event.SubmitBillSuccess subscriber) {
        if (subscriber != null) {
            requestData(true);
        }
    }

    /**
     * 注册事件订阅者。
     */
    @Override
    public void subscriber() {
        EventBus.getDefault().register(this);
    }

    /**
     * 注销事件订阅者。
     */
    @Override
    public void unSubscriber() {
        EventBus.getDefault().unregister(this);
    }
}

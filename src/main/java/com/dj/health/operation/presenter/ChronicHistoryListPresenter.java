/*
 * Loads a patient's chronic prescription history page by page into the view's adapter, lets the
 * user tick drugs, and passes the ticked drugs with the submit request to the next screen. The
 * constructor wires the tap toggle. bindData supplies the request and patient id and starts the
 * first request. Each reply either replaces the list or, once a load-more has begun, appends to
 * it, and only the drugs of the first prescription in each reply are shown. The submit event that
 * closes the screen reaches this presenter only between subscribe and unsubscribe.
 */
package com.dj.health.operation.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dj.health.bean.ChronicDrugInfo;
import com.dj.health.bean.ChronicPrescInfo;
import com.dj.health.bean.GetChronicPrescList;
import com.dj.health.bean.SubmitChronicPrescReqInfo;
import com.dj.health.constants.Event;
import com.dj.health.operation.inf.IChronicHistoryContract;
import com.dj.health.tools.IntentUtil;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.utils.ToastUtil;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.dialog.LoadingDialog;
import com.ha.cjy.common.util.download.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

public class ChronicHistoryListPresenter implements IChronicHistoryContract.IPresenter {
    private IChronicHistoryContract.IView mView;
    private Context mContext;
    /**
     * Page size sent with every history request.
     */
    private int limit = 10;
    /**
     * One-based page to request. loadMore raises it before a request, onError lowers it again
     * after a failed load-more, and each successful reply overwrites it with the server's
     * currentPage.
     */
    private int page = 1;
    private List<ChronicDrugInfo> datas = new ArrayList<>();
    private boolean loadMore;
    /**
     * Patient id copied from the request info in bindData and sent with every page request.
     */
    private String pid;
    private SubmitChronicPrescReqInfo mRequestInfo;

    public ChronicHistoryListPresenter(IChronicHistoryContract.IView view, Context context) {
        mView = view;
        mContext = context;
        initData();
    }

    /**
     * Runs from the constructor, so the view's adapter must already exist when the presenter is
     * built. A tap flips the drug's isSelected flag, which getSelectData reads later, and passes
     * the tapped position to setSelectPosition.
     */
    private void initData() {
        mView.getAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ChronicDrugInfo info = (ChronicDrugInfo) adapter.getData().get(position);
                info.isSelected = !info.isSelected;
                mView.getAdapter().setSelectPosition(position);
            }
        });

    }

    @Override
    public void bindData(SubmitChronicPrescReqInfo requestInfo) {
        mRequestInfo = requestInfo;
        pid = mRequestInfo.patient_id;
        requestData();
    }

    /**
     * Attached only after a first page that reports more pages to follow, so load-more cannot fire
     * before the first reply.
     */
    private void setLoadMoreListener() {
        mView.getAdapter().setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        });
    }

    /**
     * Public so the adapter's load-more listener can call it, and asks for the next page in append
     * mode. Example: after page 1 of 3, page becomes 2; if that request fails, onError sets it
     * back to 1, so a retry asks for page 2 again.
     */
    public void loadMore() {
        ++page;
        loadMore = true;
        requestData();
    }

    private void requestData() {
        try {
            LoadingDialog.showDialog(mContext);
            HttpUtil.getChronicPrescHistoryList(pid, limit, page).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    LoadingDialog.dismissDialog();
                    // Only a failed load-more needs the rollback; a failed first load leaves the
                    // list unchanged.
                    if (loadMore) {
                        --page;
                        mView.getAdapter().loadMoreFail();
                    }
                }

                @Override
                public void onNext(Object o) {
                    LoadingDialog.dismissDialog();
                    ResultInfo result = (ResultInfo) o;
                    if (result != null) {
                        GetChronicPrescList data = (GetChronicPrescList) result.result;
                        if (data != null) {
                            page = data.currentPage;
                            List<ChronicPrescInfo> items = data.items;
                            // An empty page adds no data and ends here.
                            if (items == null || items.size() == 0) {
                                if (loadMore) {
                                    mView.getAdapter().loadMoreEnd();
                                }
                                return;
                            }

                            // First load: the first prescription's drugs replace the list, and
                            // load-more is switched on only while pages remain. For example,
                            // currentPage 1 of totalPages 3 enables it, and 3 of 3 disables it.
                            if (!loadMore) {
                                mView.getAdapter().setNewData(items.get(0).drugs);
                                if (page < data.totalPages) {
                                    mView.getAdapter().setEnableLoadMore(true);
                                    setLoadMoreListener();
                                } else {
                                    mView.getAdapter().setEnableLoadMore(false);
                                }
                            } else {
                                if (!Util.isCollectionEmpty(data.items)) {
                                    mView.getAdapter().addData(items.get(0).drugs);
                                    mView.getAdapter().loadMoreComplete();
                                } else {
                                    mView.getAdapter().loadMoreEnd();
                                }
                            }


                            // Keeps datas pointing at the adapter's current list after each
                            // update.
                            datas = mView.getAdapter().getData();
                        }
                    }
                }

            });
        } catch (Exception e) {
            // A failure while starting the request closes the dialog and ends the load-more
            // footer's loading state.
            LoadingDialog.dismissDialog();
            e.printStackTrace();
            mView.getAdapter().loadMoreComplete();
        }

    }

    @Override
    public void clickSelect() {
        // This fills mRequestInfo.orders before the check below. Whenever mRequestInfo is set,
        // orders has at least one entry afterwards, so the toast is shown when bindData has not
        // run or no drug is ticked.
        getSelectData();
        if (mRequestInfo == null || Util.isCollectionEmpty(mRequestInfo.orders)
                || Util.isCollectionEmpty(mRequestInfo.orders.get(0).drugs)) {
            ToastUtil.showToast(mContext, "请先选择处方");
            return;
        }
        IntentUtil.startChronicDrugs(mContext, mRequestInfo);
    }

    /**
     * Rebuilds the selection from the adapter's current data on every call, so ticks on rows from
     * any loaded page count. It makes sure orders has a first entry and replaces that entry's
     * drugs with the ticked ones, which may be an empty list. For example, 3 drugs shown with 2
     * ticked leaves orders[0].drugs holding those 2. Without mRequestInfo nothing changes.
     */
    private void getSelectData() {
        if (mRequestInfo != null) {
            List<ChronicDrugInfo> selectList = new ArrayList<>();
            List<ChronicDrugInfo> datas = mView.getAdapter().getData();
            for (ChronicDrugInfo info : datas
                    ) {
                if (info.isSelected) {
                    Log.d("lcc", "info--" + info.name);
                    selectList.add(info);
                }
            }
            if (mRequestInfo.orders == null) {
                mRequestInfo.orders = new ArrayList<>();
            }
            if (mRequestInfo.orders.size() == 0) {
                mRequestInfo.orders.add(new ChronicPrescInfo());
            }
            mRequestInfo.orders.get(0).drugs = selectList;
        }
    }

    /**
     * Delivered on the main thread; any submit event closes the hosting screen when the context is
     * an Activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubmitChronicEvent(Event.SubmitChronicEvent event) {
        if (event != null) {
            finish();
        }
    }

    private void finish() {
        if (mContext != null && mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }

    /**
     * onSubmitChronicEvent fires only after this registration and until unsubscribe removes it, so
     * the two calls must be paired.
     */
    @Override
    public void subscribe() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void unsubscribe() {
        EventBus.getDefault().unregister(this);
    }

}

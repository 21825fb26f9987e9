/*
 * Drives a paged list of one patient's medical records, filtered by keyword and an optional start
 * and end date. Choosing a patient, through bindData or a posted SelectedPatientEvent, sets
 * patientId and fetches page one. The two date pickers check each new bound against the other
 * before refetching. Scrolling to the end asks for the next page. The fields currentPage, loadMore
 * and mEmrListSubscriber are shared with GetEmrListSubcriber and decide whether a response
 * replaces the adapter's data or is appended to it. subscribe() must run before patient events are
 * received.
 */
package com.dj.health.operation.presenter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dj.health.R;
import com.dj.health.bean.PatientInfo;
import com.dj.health.bean.ReportInfo;
import com.dj.health.bean.YearInfo;
import com.dj.health.bean.response.GetCheckReportListRespInfo;
import com.dj.health.constants.Event;
import com.dj.health.operation.inf.IEmrListContract;
import com.dj.health.tools.DateUtil;
import com.dj.health.tools.IntentUtil;
import com.dj.health.tools.SelectTimeResultCallback;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.utils.StringUtil;
import com.dj.health.utils.ToastUtil;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.dialog.LoadingDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

public class EmrListPresenter implements IEmrListContract.IPresenter {

    private Context mContext;
    private IEmrListContract.IView mView;
    /**
     * Page number sent with each request; it is reset to 1 on refresh, raised by one for each
     * extra page, and lowered again when a load-more request fails.
     */
    private int currentPage = 1;
    private String keyword = "";
    private String patientId = "";
    private String mStartTime;
    private String mEndTime;
    private PatientInfo mDefaultPatientInfo;
    /**
     * Tells the response handler whether the request was a next-page load (append) or a refresh
     * (replace).
     */
    private boolean loadMore;
    /**
     * Kept so that a new refresh can cancel a request still in flight.
     */
    private Subscriber mEmrListSubscriber;

    public EmrListPresenter(Context context,IEmrListContract.IView view){
        this.mContext = context;
        this.mView = view;
        initData();
    }

    private void initData(){
        mView.getSearchListAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ReportInfo info = (ReportInfo) adapter.getItem(position);
            }
        });
    }

    @Override
    public void bindData(PatientInfo patientInfo) {
        setSelectPatient(patientInfo);
    }

    /**
     * Called after each refresh that reports more pages, so the load-more listener is attached
     * again to the current adapter and RecyclerView.
     */
    private void setLoadMoreListener(){
        mView.getAdapter().setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requestMoreData();
            }
        },mView.getRecyclerView());
    }

    @Override
    public void requestData() {
        // Cancelling the earlier request stops a late response made with old filters or an old
        // page from overwriting this refresh.
        if(mEmrListSubscriber!=null){
            mEmrListSubscriber.unsubscribe();
        }
        loadMore = false;
        currentPage = 1;
        getEmrList();
    }

    @Override
    public void requestMoreData() {
        // If this page fails, onError takes the page counter back down, so the next scroll asks
        // for the same page again.
        currentPage++;
        loadMore = true;
        getEmrList();
    }

    @Override
    public void search() {
        keyword = mView.getKeyword();
        searchList();
    }

    private void searchList(){
    }


    @Override
    public void clickChoosePatient() {
        IntentUtil.startChoosePatient(mContext, 1);
    }

    @Override
    public void clickStartTime() {
        mView.setArrowLeft(true);
        DateUtil.showDateDialog(mContext, new SelectTimeResultCallback() {
            @Override
            public void result(String result) {
                // The picked date becomes the new start only if it is not after the current end;
                // on rejection the old start and label stay as they were.
                if(judgeTime(result,mEndTime,true)){
                    mStartTime = result;
                    mView.setStartTime(result);
                    requestData();
                }
            }

            @Override
            public void dismiss() {
                mView.setArrowLeft(false);
            }

            @Override
            public void cancel() {
                // Clearing the bound to an empty string makes getTime return 0, so judgeTime stops
                // checking against it and the request runs without a start filter.
                mStartTime = "";
                mView.setStartTime(mContext.getString(R.string.txt_shift_start_time));
                requestData();
            }
        });
    }

    @Override
    public void clickEndTime() {
        mView.setArrowRight(true);
        DateUtil.showDateDialog(mContext, new SelectTimeResultCallback() {
            @Override
            public void result(String result) {
                // Same check as the start picker, with the new date taken as the end.
                if(judgeTime(mStartTime,result,false)){
                    mEndTime = result;
                    mView.setEndTime(result);
                    requestData();
                }
            }

            @Override
            public void dismiss() {
                mView.setArrowRight(false);
            }

            @Override
            public void cancel() {
                mEndTime = "";
                mView.setEndTime(mContext.getString(R.string.txt_shift_end_time));
                requestData();
            }
        });
    }

    // Strips the dashes from a date so that dates can be compared as numbers
    private long getTime(String time){
        // Null or empty input gives 0. For example "12-34-56" becomes 123456. Numeric order
        // matches date order only when every field has a fixed width, and any non-digit makes
        // Long.valueOf throw.
        if(!StringUtil.isEmpty(time)){
            StringBuffer sb = new StringBuffer();
            String[] temp = time.split("-");
            if(temp!=null){
                for(int i=0;i<temp.length;i++){
                    sb.append(temp[i]);
                }
                return Long.valueOf(sb.toString());
            }
        }
        return 0;
    }

    private boolean judgeTime(String start,String end,boolean isStartTime){
        try{
            long ts = getTime(start);
            long te = getTime(end);
            // A 0 means that side is unset, so any single bound is accepted without comparison.
            if(ts!=0 && te!=0){
                // Both branches reject exactly when start is after end; the flag only picks which
                // toast text is shown.
                if(isStartTime){
                    if(ts>te){
                        ToastUtil.showToast(mContext, "开始时间不能大于结束时间");
                        return false;
                    }
                }else{
                    if(te<ts){
                        ToastUtil.showToast(mContext, "结束时间不能小于开始时间");
                        return false;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

    private void getEmrList(){
        try{
            // With no patient chosen yet, no request is made and the list stays as it is.
            if(StringUtil.isEmpty(patientId)){
                return;
            }
            LoadingDialog.showDialog(mContext);
            mEmrListSubscriber = new GetEmrListSubcriber();
            HttpUtil.getEmrList(keyword,patientId,mStartTime,mEndTime,currentPage)
                    .subscribe(mEmrListSubscriber);
        }catch (Exception e){
            e.printStackTrace();
            LoadingDialog.dismissDialog();
            mView.getRefreshLayout().setRefreshing(false);
            if(loadMore){
                mView.getAdapter().loadMoreComplete();
            }
        }
    }

    class GetEmrListSubcriber extends Subscriber{

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            LoadingDialog.dismissDialog();
            mView.getRefreshLayout().setRefreshing(false);
            if(loadMore){
                // Undoes the increment made by requestMoreData.
                currentPage--;
                mView.getAdapter().loadMoreFail();
            }
        }

        @Override
        public void onNext(Object o) {
            LoadingDialog.dismissDialog();
            ResultInfo result = (ResultInfo)o;
            if(result!=null){
                GetCheckReportListRespInfo data = (GetCheckReportListRespInfo)result.result;
                List<YearInfo> list = data.items;

                if(loadMore){
                    // Paging stops only when a next-page request returns an empty list; totalPages
                    // is not checked on this path.
                    if(!Util.isCollectionEmpty(list)){
                        mView.getAdapter().addData(list);
                        mView.getAdapter().loadMoreComplete();
                    }else{
                        mView.getAdapter().loadMoreEnd();
                    }
                }else{
                    mView.getRefreshLayout().setRefreshing(false);
                    mView.getAdapter().setNewData(list);
                    // Load-more is enabled only when more pages exist. For example, totalPages 3
                    // after page 1 enables it, and totalPages 1 disables it.
                    if(currentPage<data.totalPages){
                        mView.getAdapter().setEnableLoadMore(true);
                        setLoadMoreListener();
                    }else{
                        mView.getAdapter().setEnableLoadMore(false);
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectedPatientEvent(Event.SelectedPatientEvent event) {
        if (event != null) {
            setSelectPatient(event.info);
        }
    }

    private void setSelectPatient(PatientInfo info) {
        this.mDefaultPatientInfo = info;
        // A null patient replaces the stored info but returns before patientId or the view change,
        // so later requests keep the earlier id.
        if (this.mDefaultPatientInfo == null) {
            return;
        }
        patientId = ""+mDefaultPatientInfo.id;
        // The adapter is also given the patient id, alongside the header text built from card
        // number and name.
        mView.setPatient(mDefaultPatientInfo.getCardNo()+" "+info.name);
        mView.getAdapter().setPatientId(""+mDefaultPatientInfo.id);
        requestData();
    }

    @Override
    public void subscribe() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void unsubscribe() {
        EventBus.getDefault().unregister(this);
    }

}

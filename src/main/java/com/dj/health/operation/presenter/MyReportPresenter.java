/*
 * Drives the report list screen: it picks a patient, pages through that patient's reports and runs
 * a keyword search, then pushes the results into the view's adapters. A patient can arrive three
 * ways: as the default in the fetched patient list, from the caller through bindData in the doctor
 * build, or from a selection event. Each route goes through setSelectPatient, which sets patientId
 * and restarts paging at page 1. getReportList and searchList both refuse to call the server while
 * patientId is empty. The paging state (currentPage, loadMore) is shared between the request
 * methods and GetReportListSubcriber, which reads it when the response arrives; subscribe must be
 * called before selection events reach the presenter.
 */
package com.dj.health.operation.presenter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dj.health.DJHealthApplication;
import com.dj.health.bean.MonthDayInfo;
import com.dj.health.bean.PatientInfo;
import com.dj.health.bean.ReportInfo;
import com.dj.health.bean.YearInfo;
import com.dj.health.bean.response.GetCheckReportListRespInfo;
import com.dj.health.constants.Event;
import com.dj.health.operation.inf.IMyReportContract;
import com.dj.health.tools.IntentUtil;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.tools.login.LoginManager;
import com.dj.health.utils.StringUtil;
import com.dj.health.utils.ToastUtil;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

/**
 * 我的报告
 */
public class MyReportPresenter implements IMyReportContract.IPresenter{
    private Context mContext;
    private IMyReportContract.IView mView;

    /**
     * Last patient passed to setSelectPatient; its id is copied into patientId.
     */
    private PatientInfo mDefaultPatientInfo;

    /**
     * True while the pending list request appends a page, false for a refresh from page 1; the
     * subscriber reads it to choose between addData and setNewData and to decide whether to undo
     * the page bump on error.
     */
    private boolean loadMore;
    /**
     * One-based number of the last requested page.
     */
    private int currentPage = 1;
    /**
     * Subscriber of the latest paged list request, kept so requestData can cancel it.
     */
    private Subscriber mReportListSubscriber;

    /**
     * Keyword sent with the paged list request; nothing in this class changes it from empty, and
     * the search path reads the view's keyword instead.
     */
    private String keyword = "";
    /**
     * Stringified id of the chosen patient; empty means none is chosen, which blocks both list
     * requests. It is also passed to the detail screens.
     */
    private String patientId = "";

    public MyReportPresenter(Context context,IMyReportContract.IView view){
        mContext = context;
        mView = view;
        initData();
    }

    private void initData(){
        //非院端有选择就诊人（院端无需获取就诊人列表）
        if(!DJHealthApplication.APP_VERSION_DOCTOR) {
            getMyPatientList();
        }

        //搜索列表点击跳转详情
        mView.getSearchListAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Search results hold flat ReportInfo items, so a tap casts the row directly and
                // opens its detail.
                ReportInfo reportInfo = (ReportInfo) adapter.getItem(position);
                skipToDetail(reportInfo);
            }
        });
    }

    /**
     * Chooses the detail screen by reportType: "lis" opens the test report detail and "exam" the
     * check report detail, while any other type or a null item does nothing. The current patientId
     * goes along with the report code.
     */
    private void skipToDetail(ReportInfo info){
        if(info != null){
            String reportType = info.reportType;
            if("lis".equals(reportType)){
                IntentUtil.startTestReportDetail(mContext,patientId,info.reportCode);
            }else if("exam".equals(reportType)){
                IntentUtil.startCheckReportDetail(mContext,patientId,info.reportCode);
            }
        }
    }


    /**
     * Outside the doctor build the argument is ignored, and the patient comes from the patient
     * list or a selection event.
     */
    @Override
    public void bindData(PatientInfo info) {
        //院端从上级界面带入就诊人信息
        if(DJHealthApplication.APP_VERSION_DOCTOR){
            setSelectPatient(info);
        }
    }

    /**
     * 获取我的就诊人列表
     */
    private void getMyPatientList(){
        try{
            LoadingDialog.showDialog(mContext);
            // Sends the access token from LoginManager plus an empty second argument, and the
            // response goes to GetMyPatientListSubscriber. If building the request throws, the
            // dialog is closed here because no callback will close it.
            HttpUtil.getMyPaitientList(LoginManager.getInstance().getAccessToken(),"")
                    .subscribe(new GetMyPatientListSubscriber());
        }catch (Exception e){
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    /**
     * 设置加载更多监听
     */
    private void setLoadMoreListener(){
        // Attached after a first-page response shows that more pages exist; each scroll to the end
        // then calls requestMoreData.
        mView.getAdapter().setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requestMoreData();
            }
        }, mView.getRecyclerView());
    }

    /**
     * 刷新报告列表（从第一页开始）
     */
    @Override
    public void requestData() {
        // Cancelling the previous subscriber keeps a late response from an older request from
        // overwriting the refreshed first page or changing the paging state.
        if(mReportListSubscriber!=null){
            mReportListSubscriber.unsubscribe();
        }
        loadMore = false;
        currentPage = 1;
        getReportList();
    }

    /**
     * 报告列表获取更多数据
     */
    @Override
    public void requestMoreData() {
        // The page is bumped before the request, and GetReportListSubcriber.onError steps it back.
        // So a failed page 2 leaves currentPage at 1, and the next attempt asks for 2 again. No
        // earlier request is cancelled on this path.
        currentPage++;
        loadMore = true;
        getReportList();
    }

    /**
     * 搜索报告列表
     */
    @Override
    public void search() {
        // The search asks for the first page of the typed keyword; the report list keeps its own.
        searchList();
    }

    @Override
    public void clickChoosePatient() {
        IntentUtil.startChoosePatient(mContext, 1);
    }

    /**
     * 把报告项查出来，通过接口整理成列表
     */
    private void searchList(){
        try{
            // Same guard as getReportList: without a patient no request goes out and the loading
            // dialog is never shown.
            if(StringUtil.isEmpty(patientId)){
                ToastUtil.showToast(mContext,"请先选择就诊人");
                return;
            }

            LoadingDialog.showDialog(mContext);
            // Always asks for page 1 with the keyword typed in the view; this subscriber is not
            // stored, so requestData does not cancel it.
            HttpUtil.getReportList(mView.getKeyword(),patientId,1)
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            LoadingDialog.dismissDialog();
                        }

                        @Override
                        @SuppressWarnings("unchecked")
                        public void onNext(Object o) {
                            LoadingDialog.dismissDialog();
                            ResultInfo<GetCheckReportListRespInfo> info = (ResultInfo<GetCheckReportListRespInfo>) o;
                            if (info != null) {
                                // Results nest year, then month/day, then reports. The loops
                                // flatten every non-empty reportsList in order, so two years
                                // holding 3 and 2 reports yield a 5-item list.
                                List<YearInfo> list  = info.result.items;
                                List<ReportInfo> reportList =  new ArrayList<>();
                                //把ReportInfo从中取出来
                                if(!Util.isCollectionEmpty(list)){
                                    //遍历年月日集合
                                    int len = list.size();
                                    for(int i = 0 ; i < len ; i ++){
                                        List<MonthDayInfo> monthDayList = list.get(i).monthDay;
                                        if(!Util.isCollectionEmpty(monthDayList)){
                                            //遍历月日集合
                                            int len1 = monthDayList.size();
                                            for(int j = 0 ; j < len1 ; j++){
                                                List<ReportInfo> reportInfoList = monthDayList.get(j).reportsList;
                                                if(!Util.isCollectionEmpty(reportInfoList)){
                                                    reportList.addAll(reportInfoList);
                                                }
                                            }
                                        }
                                    }
                                }

                                // Replaces the search adapter's data even when the list is empty,
                                // then switches the view into search mode.
                                mView.getSearchListAdapter().setNewData(reportList);
                                mView.showSearchUI(true);
                            }
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
            LoadingDialog.dismissDialog();
        }
    }

    /**
     * 获取报告列表
     */
    private void getReportList(){
        try{
            // Returns before the dialog opens and before a new subscriber is stored, so
            // mReportListSubscriber still refers to the previous request.
            if(StringUtil.isEmpty(patientId)){
                ToastUtil.showToast(mContext,"请先选择就诊人");
                return;
            }
            LoadingDialog.showDialog(mContext);
            // Stored before subscribing so that a later requestData can cancel this request.
            mReportListSubscriber = new GetReportListSubcriber();
            HttpUtil.getReportList(keyword,patientId,currentPage)
                    .subscribe(mReportListSubscriber);
        }catch (Exception e){
            e.printStackTrace();
            LoadingDialog.dismissDialog();
            // If the request could not even be started, the refresh spinner is stopped and, for an
            // append, the adapter's loading footer is completed; currentPage is not stepped back
            // on this path.
            mView.getRefreshLayout().setRefreshing(false);
            if(loadMore){
                mView.getAdapter().loadMoreComplete();
            }
        }
    }

    /**
     * 设置就诊人
     * @param info
     */
    private void setSelectPatient(PatientInfo info){
        // info must be non-null. patientId has to be set before requestData runs, since
        // getReportList refuses to send a request while it is empty.
        mDefaultPatientInfo = info;
        patientId = mDefaultPatientInfo.id + "";
        // The label shows the card number and the name separated by one space.
        mView.setPatient(mDefaultPatientInfo.getCardNo() + " " + mDefaultPatientInfo.name);
        //报告列表 - 获取就诊人 - 将patientId传给adpater，供界面跳转使用
        mView.getAdapter().setPatientId(mDefaultPatientInfo.id + "");
        // Every patient change restarts the list from page 1.
        requestData();
    }

    //=============================订阅模块相关方法及类==========start====
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectedPatientEvent(Event.SelectedPatientEvent event) {
        // Delivered on the main thread, and only while this presenter is registered through
        // subscribe.
        if(event != null){
            setSelectPatient(event.info);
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
    //=============================订阅模块相关方法及类==========end======

    /**
     * 获取就诊人列表，拿到默认就诊人
     */
    class GetMyPatientListSubscriber extends Subscriber{

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            LoadingDialog.dismissDialog();
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onNext(Object o) {
            LoadingDialog.dismissDialog();
            ResultInfo<List<PatientInfo>> info = (ResultInfo<List<PatientInfo>>) o;
            // The first patient flagged isDefault is selected. If none is flagged, no patient is
            // set and patientId stays empty; a null response or an empty list shows the no-patient
            // toast.
            if(info != null){
                List<PatientInfo> list  = info.result;
                if(!Util.isCollectionEmpty(list)){
                    for(PatientInfo item : list){
                        if(item.isDefault){
                            setSelectPatient(item);
                            break;
                        }
                    }
                }else{
                    ToastUtil.showToast(mContext,"暂无就诊人数据");
                }
            }else{
                ToastUtil.showToast(mContext,"暂无就诊人数据");
            }
        }
    }


    /**
     * 获取报告信息列表
     */
    class GetReportListSubcriber extends Subscriber{

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            LoadingDialog.dismissDialog();
            mView.getRefreshLayout().setRefreshing(false);
            // Only an append rolls the page back and marks the footer as failed so it can retry; a
            // refresh just stops the spinner.
            if(loadMore){
                currentPage--;
                mView.getAdapter().loadMoreFail();
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onNext(Object o) {
            LoadingDialog.dismissDialog();
            ResultInfo<GetCheckReportListRespInfo> info = (ResultInfo<GetCheckReportListRespInfo>) o;
            if(info != null){
                GetCheckReportListRespInfo respInfo = info.result;
                List<YearInfo> reportInfoList  = respInfo.items;
                // For an append, an empty page is taken as the end of the data; totalPages is not
                // checked on this path.
                if(loadMore){
                    if(!Util.isCollectionEmpty(reportInfoList)){
                        mView.getAdapter().addData(reportInfoList);
                        mView.getAdapter().loadMoreComplete();
                    }else{
                        mView.getAdapter().loadMoreEnd();
                    }
                }else{
                    mView.getRefreshLayout().setRefreshing(false);
                    // After a refresh, load more is enabled only while currentPage is below
                    // totalPages. For example, totalPages 3 on page 1 turns it on, while
                    // totalPages 1 leaves it off. The listener is attached again on each refresh
                    // that enables it.
                    mView.getAdapter().setNewData(reportInfoList);
                    //未达到最后一页，显示加载更多
                    if(currentPage < respInfo.totalPages){
                        //开启加载更多
                        mView.getAdapter().setEnableLoadMore(true);
                        //设置加载更多监听
                        setLoadMoreListener();
                    }else{
                        //达到最后一页，不显示加载更多
                        mView.getAdapter().setEnableLoadMore(false);
                    }
                }
            }
        }
    }


}

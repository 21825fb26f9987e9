/*
 * Drives a paged message list and routes taps on its items. requestData restarts at page 1 and
 * requestMoreData advances one page; both fetch through getMessageList, and the inner subscriber
 * then replaces or appends the adapter data. The fields currentPage and loadMore are shared
 * between the request methods and that subscriber, so the subscriber's branch depends on which
 * request set them last. A tap marks the message read, then opens a survey page, an appeal, a
 * doctor detail or a reservation or medical-record detail, depending on the entity type. subscribe
 * must be called before a RefreshMsgEvent can trigger a reload, and unsubscribe stops that.
 */
package com.dj.health.operation.presenter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dj.health.DJHealthApplication;
import com.dj.health.R;
import com.dj.health.bean.DoctorInfo;
import com.dj.health.bean.MessageInfo;
import com.dj.health.bean.ReservationInfo;
import com.dj.health.bean.response.GetMessageListRespInfo;
import com.dj.health.constants.Event;
import com.dj.health.operation.inf.IMsgContract;
import com.dj.health.tools.IntentUtil;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.tools.login.LoginManager;
import com.dj.health.utils.JsonUtil;
import com.dj.health.utils.StringUtil;
import com.dj.health.utils.Util;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

public class MsgPresenter implements IMsgContract.IPresenter{

    private Context mContext;
    private IMsgContract.IView mView;
    /**
     * Page index starting at 1. A failed load-more decrements it again, so the next attempt asks
     * for the same page.
     */
    private int currentPage=1;
    /**
     * True while the pending request is for an additional page; the subscriber uses it to choose
     * between appending and replacing the list.
     */
    private boolean loadMore;
    /**
     * Latest list subscriber. requestData unsubscribes it so that a response to an earlier request
     * cannot overwrite a fresh page-1 load.
     */
    private Subscriber mMessageListSubscriber;

    public MsgPresenter(Context context, IMsgContract.IView view){
        this.mContext = context;
        this.mView = view;
        initData();
    }

    /**
     * Runs from the constructor, so the view must already return its adapter when the presenter is
     * built.
     */
    private void initData(){
        BaseQuickAdapter adapter = mView.getAdapter();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MessageInfo currentInfo = (MessageInfo) adapter.getData().get(position);
                // The read call is made for every tapped item, test items included, before any
                // routing; its outcome is ignored.
                toRead(currentInfo.id+"");
                if(currentInfo.isTest){
                    clickTestData(currentInfo);
                    return;
                }
                // the extras JSON, when present, carries the actual target entity
                String extras = currentInfo.extras;
                MessageInfo info = currentInfo;
                // When extras is non-empty, the parsed object supplies entityType, content and
                // entityId for routing; otherwise the message's own fields are used.
                if(!StringUtil.isEmpty(extras)) {
                    info = JsonUtil.parsData(extras, MessageInfo.class);
                }
                String entityType = info.entityType;
                if("survey".equals(entityType)){
                    String surveyUrl = Util.getSurveyUrl(info.content);
                    IntentUtil.startWeb(mContext, mContext.getString(R.string.txt_survey), surveyUrl);
                }else if("appeal".equals(entityType)){
                    // In the doctor build an appeal message opens nothing.
                    if(!DJHealthApplication.APP_VERSION_DOCTOR) {
                        IntentUtil.startAppeal(mContext, mContext.getString(R.string.txt_apply_detail), info.content, info.entityId);
                    }
                }else if("doctor".equals(entityType)){
                    DoctorInfo bean = new DoctorInfo();
                    // entityId is a string and is parsed as an int here.
                    bean.id = Integer.valueOf(info.entityId);
                    IntentUtil.startDoctorDetail(mContext,bean);
                }else {
                    // This fallback passes currentInfo rather than the parsed info, so the detail
                    // helpers check the outer message's entityType and entityId.
                    if (DJHealthApplication.APP_VERSION_DOCTOR) {
                        skipToMedicalRecordDetail(currentInfo);
                    } else {
                        skipToReservationDetail(currentInfo);
                    }
                }
            }
        });
    }

    /**
     * Fire-and-forget request: every callback is empty, so a failed mark-as-read has no visible
     * effect. The catch covers exceptions thrown while building or subscribing.
     */
    private void toRead(String msgId){
        try {
            HttpUtil.setMessageRead(msgId)
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(Object o) {
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Navigates only for the "reservation" entity type; a null or any other type does nothing.
     */
    private void skipToReservationDetail(MessageInfo entity){
        if(entity==null)
            return;
        if("reservation".equals(entity.entityType)){
            ReservationInfo bean = new ReservationInfo();
            bean.id = Integer.valueOf(entity.entityId);
            IntentUtil.startReservationDetail(mContext,bean);
        }
    }

    /**
     * Counterpart used by the doctor build: the same reservation check, but it opens the medical
     * record detail.
     */
    private void skipToMedicalRecordDetail(MessageInfo entity){
        if(entity==null)
            return;
        if("reservation".equals(entity.entityType)){
            ReservationInfo bean = new ReservationInfo();
            bean.id = Integer.valueOf(entity.entityId);
            IntentUtil.startMedicalRecordDetail(mContext,bean);
        }
    }

    /**
     * Attached from onNext after a first page reports more pages, so scrolling to the end calls
     * requestMoreData.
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
    public void bindData() {

    }

    @Override
    public void requestData() {
        // Cancels any pending list request before resetting to page 1.
        if(mMessageListSubscriber!=null){
            mMessageListSubscriber.unsubscribe();
        }
        loadMore = false;
        currentPage = 1;
        getMessageList();
    }

    @Override
    public void requestMoreData() {
        // The page is advanced before the request. onError and the catch below roll it back if the
        // request fails.
        currentPage++;
        loadMore = true;
        getMessageList();
    }

    private void getMessageList(){
        // When not logged in nothing is requested, and the refresh and load-more state are left as
        // they are.
        if(LoginManager.getInstance().isLogin()) {
            try {
                mMessageListSubscriber = new GetMessageListSubcriber();
                HttpUtil.getMessageList(currentPage).subscribe(mMessageListSubscriber);
            } catch (Exception e) {
                e.printStackTrace();
                // Synchronous failure path: stop the refresh spinner and, for a load-more, restore
                // the page number and end the loading footer.
                mView.getRefreshLayout().setRefreshing(false);
                if (loadMore) {
                    currentPage--;
                    mView.getAdapter().loadMoreComplete();
                }
            }
        }
    }

    /**
     * Delivered on the main thread; a RefreshMsgEvent reloads the list from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshMsgEvent(Event.RefreshMsgEvent event){
        if(event!=null){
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

    class GetMessageListSubcriber extends Subscriber{

        @Override
        public void onCompleted() {

        }

        /**
         * Network failure: stop refreshing. For a load-more, step currentPage back so a retry asks
         * for the same page again.
         */
        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            mView.getRefreshLayout().setRefreshing(false);
            if(loadMore){
                currentPage--;
                mView.getAdapter().loadMoreFail();
            }
        }

        @Override
        public void onNext(Object o) {
            ResultInfo resultInfo = (ResultInfo) o;
            if(resultInfo!=null){
                // Assumes the result payload is a GetMessageListRespInfo.
                GetMessageListRespInfo respInfo = (GetMessageListRespInfo) resultInfo.result;
                List<MessageInfo> messageInfos = respInfo.items;
                if(loadMore){
                    // An empty extra page marks the end of the list. For example, if page 3
                    // returns no items, loadMoreEnd is called and the list stays as it was.
                    if(!Util.isCollectionEmpty(messageInfos)){
                        mView.getAdapter().addData(messageInfos);
                        mView.getAdapter().loadMoreComplete();
                    }else{
                        mView.getAdapter().loadMoreEnd();
                    }
                }else{
                    mView.getRefreshLayout().setRefreshing(false);
                    mView.getAdapter().setNewData(messageInfos);
                    // Load-more is enabled only if more pages exist. With totalPages 3 and
                    // currentPage 1 it is enabled; with totalPages 1 it is disabled.
                    if(currentPage<respInfo.totalPages){
                        mView.getAdapter().setEnableLoadMore(true);
                        setLoadMoreListener();
                    }else{
                        mView.getAdapter().setEnableLoadMore(false);
                    }
                }
            }
        }
    }

    /**
     * Test items open a detail screen chosen only by their notifyType.
     */
    private void clickTestData(MessageInfo messageInfo){
        String type = messageInfo.notifyType;
        IntentUtil.startTestMsgDetail(mContext,type);
    }

    /**
     * Inserts four sample messages at positions 0 to 3, each flagged isTest with its own
     * notifyType. The list passed in must accept insertions.
     */
    private void testData(List<MessageInfo> messageInfos){
        MessageInfo info = new MessageInfo();
        info.title = "检查检验危急值预警";
        info.content = "总胆红素超标";
        info.creationTime = Util.getCurrentTime();
        info.isTest = true;
        info.notifyType = "wjzyj";
        messageInfos.add(0,info);

        info = new MessageInfo();
        info.title = "手术通知";
        info.content = "点击查看详情";
        info.creationTime = Util.getCurrentTime();
        info.isTest = true;
        info.notifyType = "sstz";
        messageInfos.add(1,info);

        info = new MessageInfo();
        info.title = "手术进程";
        info.content = "手术已经进去最后阶段";
        info.creationTime = Util.getCurrentTime();
        info.isTest = true;
        info.notifyType = "ssjc";
        messageInfos.add(2,info);

        info = new MessageInfo();
        info.title = "住院排床";
        info.content = "住院3区 3002病房 12床";
        info.creationTime = Util.getCurrentTime();
        info.isTest = true;
        info.notifyType = "zypc";
        messageInfos.add(3,info);
    }
}

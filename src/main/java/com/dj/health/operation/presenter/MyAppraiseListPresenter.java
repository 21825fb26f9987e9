/*
 * Drives a paged list of appraisal records and opens a survey page for a tapped record.
 * requestData resets to page 1, and requestMoreData fetches the next page through getAppraiseList;
 * the inner subscriber replaces or appends adapter data based on the shared currentPage and
 * loadMore fields. A loading dialog is shown for each request and dismissed on success or failure.
 * A tap asks HelpMangaer for the survey URL of the record's reservation, and the URL is opened
 * when a GetSurveyUrlEvent arrives. Both that event and the UpdateAppraiseEvent reload need
 * subscribe to have been called.
 */
package com.dj.health.operation.presenter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dj.health.R;
import com.dj.health.bean.BaseKeyVauleInfo;
import com.dj.health.bean.response.AppraiseInfo;
import com.dj.health.bean.response.GetAppraiseListRespInfo;
import com.dj.health.constants.Event;
import com.dj.health.operation.inf.IMyAppraiseListContract;
import com.dj.health.tools.HelpMangaer;
import com.dj.health.tools.IntentUtil;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

public class MyAppraiseListPresenter implements IMyAppraiseListContract.IPresenter{

    private IMyAppraiseListContract.IView mView;
    private Context mContext;
    /**
     * Page index starting at 1; a failed load-more decrements it so a retry asks for the same
     * page.
     */
    private int currentPage = 1;
    /**
     * Selects append (true) or replace (false) in the subscriber's onNext and onError.
     */
    private boolean loadMore;
    /**
     * Kept so that requestData can cancel a pending request before reloading page 1.
     */
    private Subscriber mAppraiseListSubscriber;

    public MyAppraiseListPresenter(Context context,IMyAppraiseListContract.IView view){
        this.mContext = context;
        this.mView = view;
        initData();
    }

    private void initData(){
        BaseQuickAdapter adapter = mView.getAdapter();
        // Taps on a child view and on the whole item lead to the same survey request.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The null check skips the request when no item is found at the position.
                AppraiseInfo  appraiseInfo = (AppraiseInfo) adapter.getItem(position);
                if(appraiseInfo!=null){
                    skipToDetail(appraiseInfo.reservationId);
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AppraiseInfo  appraiseInfo = (AppraiseInfo) adapter.getItem(position);
                if(appraiseInfo!=null){
                    skipToDetail(appraiseInfo.reservationId);
                }
            }
        });
    }

    // the survey URL arrives later through GetSurveyUrlEvent
    private void skipToDetail(int reservationId){
        HelpMangaer.getInstance().requestSurveyUrl(mContext,reservationId+"");
    }


    /**
     * Attached only after a first page reports more pages, so scrolling to the end calls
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
    public void requestData() {
        if(mAppraiseListSubscriber!=null){
            mAppraiseListSubscriber.unsubscribe();
        }
        loadMore = false;
        currentPage = 1;
        getAppraiseList();
    }

    @Override
    public void requestMoreData() {
        // The page advances before the request; onError and the catch in getAppraiseList undo it
        // on failure.
        currentPage++;
        loadMore = true;
        getAppraiseList();
    }

    private void getAppraiseList(){
        try {
            // The dialog is shown for load-more requests too, and each exit path below dismisses
            // it.
            LoadingDialog.showDialog(mContext);
            mAppraiseListSubscriber = new GetAppraiseListSubcriber();
            HttpUtil.getAppraiseList(currentPage).subscribe(mAppraiseListSubscriber);
        } catch (Exception e) {
            // Synchronous failure: dismiss the dialog, stop refreshing and, for a load-more,
            // restore the page number.
            e.printStackTrace();
            LoadingDialog.dismissDialog();
            mView.getRefreshLayout().setRefreshing(false);
            if(loadMore){
                currentPage--;
                mView.getAdapter().loadMoreComplete();
            }
        }
    }

    class GetAppraiseListSubcriber extends Subscriber{

        @Override
        public void onCompleted() {

        }

        /**
         * Network failure: dismiss the dialog, stop refreshing and, for a load-more, step the page
         * back and mark the footer failed.
         */
        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            LoadingDialog.dismissDialog();
            mView.getRefreshLayout().setRefreshing(false);
            if(loadMore){
                currentPage--;
                mView.getAdapter().loadMoreFail();
            }
        }

        @Override
        public void onNext(Object o) {
            LoadingDialog.dismissDialog();
            ResultInfo result = (ResultInfo) o;
            if(result!=null){
                // Assumes the payload is a GetAppraiseListRespInfo.
                GetAppraiseListRespInfo respInfo = (GetAppraiseListRespInfo) result.result;
                List<AppraiseInfo> list = respInfo.items;
                if (loadMore) {
                    // An empty extra page ends loading. A non-empty page is appended to the
                    // existing rows.
                    if (!Util.isCollectionEmpty(list)) {
                        mView.getAdapter().addData(list);
                        mView.getAdapter().loadMoreComplete();
                    } else {
                        mView.getAdapter().loadMoreEnd();
                    }
                } else {
                    mView.getRefreshLayout().setRefreshing(false);
                    mView.getAdapter().setNewData(list);
                    // Load-more is enabled only if more pages exist. With totalPages 2 on page 1
                    // it is enabled; with totalPages 1 it is disabled.
                    if (currentPage < respInfo.totalPages) {
                        mView.getAdapter().setEnableLoadMore(true);
                        setLoadMoreListener();
                    } else {
                        mView.getAdapter().setEnableLoadMore(false);
                    }
                }
            }
        }
    }

    /**
     * Builds ten sample appraisals and puts them straight into the adapter, replacing its data.
     * Even indices get score "2.5" and a long comment, and index 5 gets score "5". The other odd
     * indices keep score "3" with status "0": for example, i=3 yields status "0" and score "3".
     */
    private void testData(){
        List<AppraiseInfo> list = new ArrayList<>();
        for(int i=0;i<10;i++){
            AppraiseInfo bean = new AppraiseInfo();
            bean.status = "1";
            bean.totalScore = "3";
            bean.comment = i+"态度很好，很温和";
            if(i%2==0){
                bean.totalScore = "2.5";
                bean.comment = i+"\u6001\u5ea6\u5f88\u597d\uff0c\u5f88\u6e29\u548c\u6001\u5ea6\u5f88\u597d\uff0c\u5f88\u6e29\u548c\u6001\u5ea6\u5f88\u597d\uff0c\u5f88\u6e29\u548c\u6001\u5ea6\u5f88\u597d\uff0c\u5f88\u6e29\u548c\u6001\u5ea6\u5f88\u597d\uff0c\u5f88\u6e29\u548c\u6001\u5ea6\u5f88\u597d\uff0c\u5f88\u6e29\u548c\u6001\u5ea6\u5f88\u597d\uff0c\u5f88\u6e29\u548c\u6001\u5ea6\u5f88\u597d\uff0c\u5f88\u6e29\u548c\u6001\u5ea6\u5f88\u597d\uff0c\u5f88\u6e29\u548c\u6001\u5ea6\u5f88\u597d\uff0c\u5f88\u6e29\u548c\u6001\u5ea6\u5f88\u597d\uff0c\u5f88\u6e29\u548c\u6001\u5ea6\u5f88\u597d\uff0c\u5f88\u6e29\u548c\u6001\u5ea6\u5f88\u597d\uff0c\u5f88\u6e29\u548c\u6001\u5ea6\u5f88\u597d\uff0c\u5f88\u6e29\u548c\u6001\u5ea6\u5f88\u597d\uff0c\u5f88\u6e29\u548c\u6001\u5ea6\u5f88\u597d\uff0c\u5f88\u6e29\u548c\u6001\u5ea6\u5f88\u597d\uff0c\u5f88\u6e29\u548c\u6001\u5ea6\u5f88\u597d\uff0c\u5f88\u6e29\u548c\u6001\u5ea6\u5f88\u597d\uff0c\u5f88\u6e29\u548c";
            }else if(i==5){
                bean.totalScore = "5";
            }else{
                bean.status = "0";
            }
            List<BaseKeyVauleInfo> baseKeyVauleInfos = new ArrayList<>();
            BaseKeyVauleInfo keyVauleInfo = new BaseKeyVauleInfo();
            keyVauleInfo.code = i+"";
            keyVauleInfo.name = "回复很及时"+i;
            baseKeyVauleInfos.add(keyVauleInfo);

            keyVauleInfo.code = i+"";
            keyVauleInfo.name = "建议有效"+i;
            baseKeyVauleInfos.add(keyVauleInfo);
            bean.commentTag = baseKeyVauleInfos;

            bean.patientName = "用户"+i;
            bean.patientAge = "28岁";
            bean.patientSex = "男";
            bean.patientAvatarUrl = "http://5b0988e595225.cdn.sohucs.com/q_70,c_zoom,w_640/images/20190103/48eaa59ea8204fce8bccdf13600752da.jpeg";

            bean.queueNo = "15:00-15:15";
            bean.reservationTime = "2019/09/09";
            bean.deptName = "儿科";
            bean.jobTitle = "主任";
            bean.doctorName = "张三"+i;
            bean.shiftType = "线上咨询";
            bean.doctorAvatarUrl = "http://img0.imgtn.bdimg.com/it/u=2189598936,2099426826&fm=26&gp=0.jpg";
            bean.imType = "imgtext";
            bean.subjective = "高血压"+i;
            bean.creationTime = "2019/09/27";
            list.add(bean);
        }

        mView.getAdapter().setNewData(list);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetSurveyUrlEvent(Event.GetSurveyUrlEvent event){
        if(event!=null){
            IntentUtil.startWeb(mContext,mContext.getString(R.string.txt_survey),event.url);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateAppraiseEvent(Event.UpdateAppraiseEvent event){
        if(event!=null){
            requestData();
        }
    }

    @Override
    public void subscribe() {
        // Must be called for either event handler to receive events; unsubscribe stops delivery.
        EventBus.getDefault().register(this);
    }

    @Override
    public void unsubscribe() {
        EventBus.getDefault().unregister(this);
    }
}

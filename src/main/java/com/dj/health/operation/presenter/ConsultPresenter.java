/*
 * Drives a consult screen's doctor list: it gathers filter state (department, job title, date,
 * sort, keyword, consult type, disease keyword, IM type), requests pages through
 * HttpUtil.getDoctorList and feeds the replies to the view's adapter. Filter changes come from
 * view clicks and EventBus events, and each one restarts at page 1 through requestData, while the
 * adapter's load-more callback advances the page through requestMoreData. Events reach the
 * handlers only between subscribe and unsubscribe. A keyword search first shows matching doctors
 * or departments in a popup, and a later SelectDoctorOrDeptEvent makes the next search call load
 * the filtered list instead.
 */
package com.dj.health.operation.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dj.health.adapter.DoctorAdapter;
import com.dj.health.bean.BaseKeyVauleInfo;
import com.dj.health.bean.DepartmentInfo;
import com.dj.health.bean.DoctorInfo;
import com.dj.health.bean.ShiftListInfo;
import com.dj.health.bean.response.GetDoctorListRespInfo;
import com.dj.health.bean.response.QueryDoctorOrDepatmentRespInfo;
import com.dj.health.constants.Constants;
import com.dj.health.constants.Event;
import com.dj.health.operation.inf.IConsultContract;
import com.dj.health.tools.DateUtil;
import com.dj.health.tools.IntentUtil;
import com.dj.health.tools.MetadataManager;
import com.dj.health.tools.RecyclerViewUtil;
import com.dj.health.tools.SelectTimeResultCallback;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.utils.StringUtil;
import com.dj.health.utils.Util;
import com.dj.health.views.JobtitleSortView;
import com.dj.health.views.SortDeptView;
import com.dj.health.views.dialog.QueryDoctorOrDeptPopupWindow;
import com.dj.health.views.dialog.SortOrderView;
import com.dj.health.views.dialog.SortPopupWindow;
import com.ha.cjy.common.ui.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

public class ConsultPresenter implements IConsultContract.IPresenter {

    private IConsultContract.IView mView;
    private Context mContext;
    /**
     * When false, initData skips loading the job-title options.
     */
    private boolean containKeyword = true;
    /**
     * Job-title filter codes; the empty code is used for the "全部" entry and is also the initial
     * value of mJobTitleId.
     */
    public static final String JOB_TITLE_TYPE_ALL = "";   // 职称类型
    public static final String JOB_TITLE_TYPE_MAIN = "1";
    public static final String JOB_TITLE_TYPE_SECOND = "2";

    /**
     * order is only ever "desc" here; sort is replaced by the code chosen in onSelectSortEvent.
     */
    private String order = "desc";
    private String sort = "default";

    /**
     * Null until a department is chosen; set to "" by clearing, by a doctor selection or when the
     * chosen id is "-1".
     */
    private String mDeptId;
    private String mJobTitleId = "";
    private String mStartTime;
    /**
     * One-based page. It is raised before a load-more request, lowered again if that request
     * fails, and overwritten by the server's page number on success.
     */
    private int currentPage = 1;
    private SortPopupWindow sortDeptPopupWindow;
    private SortDeptView sortDeptView;

    private SortPopupWindow sortOrderPopupWindow;
    private SortOrderView sortOrderView;
    private SortPopupWindow sortJobtitlePopupWindow;
    private JobtitleSortView sortJobtitleView;
    private String keyWord;
    private QueryDoctorOrDeptPopupWindow popupWindow;
    /**
     * Read by the shared list subscriber when the reply arrives, to decide between appending and
     * replacing.
     */
    private boolean loadMore;
    /**
     * The latest list subscriber; only requestData cancels it before issuing a new request.
     */
    private Subscriber mDoctorListSubscriber;

    /**
     * 0 = nothing picked, 1 = doctor picked, 2 = department picked; set by
     * onSelectDoctorOrDeptEvent and reset to 0 by search.
     */
    private int selectDoctorOrDeptAction = 0;
    /**
     * Set by onSelectedDeptEvent so that its requestData call clears the keyword and skips the
     * network request.
     */
    private boolean isSelectDeptAction = false;

    private String consultType = ""; // 问诊类型
    private String diseaseKeyword = ""; // 查找症状类型

    private String imType = "";

    /**
     * Makes the loading dialog appear only for the first list request.
     */
    private boolean isInit = true;

    /**
     * The view must already have its adapter, because initData reads it here.
     */
    public ConsultPresenter(IConsultContract.IView view, Context context) {
        this.mView = view;
        this.mContext = context;

        initData();
    }

    public ConsultPresenter(IConsultContract.IView view, Context context, boolean containKeyword) {
        this.mView = view;
        this.mContext = context;
        this.containKeyword = containKeyword;

        initData();
    }

    /**
     * Wires item clicks and reservations on the adapter; with no adapter nothing is wired and job
     * titles are not loaded either.
     */
    private void initData() {

        if (mView.getAdapter() == null) {
            return;
        }

        mView.getAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's current data, which holds DoctorInfo items
                // from the list replies.
                DoctorInfo doctorInfo = (DoctorInfo) adapter.getData().get(position);
                IntentUtil.startDoctorDetail(mContext, doctorInfo, imType);
            }
        });
        mView.getAdapter().setCallback(new DoctorAdapter.ReservationCallback() {
            @Override
            public void callback(DoctorInfo doctorInfo, ShiftListInfo shiftListInfo) {
                // The chosen shift travels on the doctor object, so the confirmation screen
                // receives both in one argument.
                doctorInfo.selectedShiftInfo = shiftListInfo;
                IntentUtil.startConfirmReservation(mContext, doctorInfo);
            }
        });

        if (containKeyword) {
            getJobTitle();
        }
    }

    /**
     * On an empty cache this only starts a metadata fetch; the data then reaches the view through
     * onGetMetedataResultEvent, which repeats the same prepend-and-deduplicate steps.
     */
    private void getJobTitle() {
        List<BaseKeyVauleInfo> data = MetadataManager.getInstance().getData(Constants.JobTitle);

        if (Util.isCollectionEmpty(data)) {
            MetadataManager.getInstance().getMetadata(Constants.JobTitle, false);
        } else {
            // The "all" entry goes at index 0 so it is the first option, and removeDuplicate is
            // applied before the list goes to the view.
            data.add(0, createAllValue());
            List<BaseKeyVauleInfo> result = RecyclerViewUtil.removeDuplicate(data);
            mView.setJobTitleData(result);
        }
    }

    private BaseKeyVauleInfo createAllValue() {
        BaseKeyVauleInfo allInfo = new BaseKeyVauleInfo();
        allInfo.code = JOB_TITLE_TYPE_ALL;
        allInfo.name = "全部";
        return allInfo;
    }

    /**
     * Called each time a refresh reports more pages than the current one.
     */
    private void setLoadMoreListener() {
        mView.getAdapter().setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requestMoreData();
            }
        }, mView.getRecyclerView());
    }

    /**
     * Puts the department name in sort slot 0; a null info changes nothing.
     */
    public void setDeptInfo(DepartmentInfo info) {
        if (info != null) {
            mDeptId = String.valueOf(info.id);
            mView.setSortName(0, info.name);
        }
    }

    @Override
    public void clickSelectedJobTitle(String jobTitleId) {
        // Choosing a job title restarts the list at page 1 with the new filter.
        mJobTitleId = jobTitleId;
        requestData();
    }

    @Override
    public void clickChooseDept() {
        IntentUtil.startDeptList(mContext);
    }

    @Override
    public void clickChooseDate() {
        // Both picking and cancelling refresh the list; cancelling clears the date filter to "",
        // and dismiss changes nothing.
        DateUtil.showDateDialog(mContext, new SelectTimeResultCallback() {
            @Override
            public void result(String value) {
                mStartTime = value;
                mView.setDateText(mStartTime);
                requestData();
            }

            @Override
            public void cancel() {
                mStartTime = "";
                mView.setDateText(mStartTime);
                requestData();
            }

            @Override
            public void dismiss() {

            }
        });
    }

    /**
     * Clears the department and keyword but does not request data.
     */
    @Override
    public void clickClear() {
        mDeptId = "";
        mView.setKeyword("");
    }

    @Override
    public void clickSortDept() {
        showSortDeptDialog();
    }

    @Override
    public void clickSortJobtitle() {
        showSortJobtitleDialog();
    }

    @Override
    public void clickSortOrder() {
        showSortOrderDialog();
    }

    /**
     * The view and popup are built once and reused, so the consultType and imType passed at first
     * creation remain in use. The context must be an Activity, and nothing is shown while the view
     * has no drop-down anchor.
     */
    private void showSortDeptDialog() {
        if (mView.getDropDownView() == null) {
            return;
        }

        if (sortDeptView == null) {
            sortDeptView = new SortDeptView(mContext, consultType, imType);
        }
        if (sortDeptPopupWindow == null) {
            sortDeptPopupWindow = new SortPopupWindow((Activity) mContext);
            sortDeptPopupWindow.addView(sortDeptView);
        }

        sortDeptPopupWindow.showAsDropDown(mView.getDropDownView(), 0, 0);
    }

    private void showSortOrderDialog() {
        if (mView.getDropDownView() == null) {
            return;
        }

        if (sortOrderView == null) {
            sortOrderView = new SortOrderView(mContext);

            // Sort options are bound only once, when the view is first built.
            sortOrderView.bindData(getSortOrderData());
        }
        if (sortOrderPopupWindow == null) {
            sortOrderPopupWindow = new SortPopupWindow((Activity) mContext);
            sortOrderPopupWindow.addView(sortOrderView);
        }

        sortOrderPopupWindow.showAsDropDown(mView.getDropDownView(), 0, 0);
    }

    private void showSortJobtitleDialog() {
        if (mView.getDropDownView() == null) {
            return;
        }

        if (sortJobtitleView == null) {
            sortJobtitleView = new JobtitleSortView(mContext);

            // The cast expects removeDuplicate to return an ArrayList.
            sortJobtitleView.bindData((ArrayList<BaseKeyVauleInfo>) getSortJobtitleData());
        }
        if (sortJobtitlePopupWindow == null) {
            sortJobtitlePopupWindow = new SortPopupWindow((Activity) mContext);
            sortJobtitlePopupWindow.addView(sortJobtitleView);
        }

        sortJobtitlePopupWindow.showAsDropDown(mView.getDropDownView(), 0, 0);
    }

    private List<BaseKeyVauleInfo> getSortOrderData() {
        return MetadataManager.getInstance().getData(Constants.DoctorSortType);
    }

    /**
     * Builds the same "all"-first, de-duplicated job-title list as getJobTitle, without the
     * empty-cache branch.
     */
    private List<BaseKeyVauleInfo> getSortJobtitleData() {
        List<BaseKeyVauleInfo> data = MetadataManager.getInstance().getData(Constants.JobTitle);
        data.add(0, createAllValue());
        return RecyclerViewUtil.removeDuplicate(data);
    }

    @Override
    public void subscribe() {
        // Registers the @Subscribe handlers below; unsubscribe must be called to stop delivery.
        EventBus.getDefault().register(this);
    }

    @Override
    public void unsubscribe() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Restarts paging at page 1 and replaces the list on reply.
     */
    @Override
    public void requestData() {
        loadMore = false;
        currentPage = 1;

        if (isSelectDeptAction) { // 处理选择部门操作，不需要查询数据
            isSelectDeptAction = false;
            mView.setKeyword("");
        } else {
            // The keyword is read from the view at request time, not when it was typed.
            keyWord = mView.getKeyword();

            // A load-more still pending would otherwise be taken as this refresh's reply.
            if (mDoctorListSubscriber != null) {
                mDoctorListSubscriber.unsubscribe();
            }
            getDoctorList();
        }
    }

    /**
     * Raises the page before requesting; for example, if page 2 fails, onError or the catch block
     * in getDoctorList returns it to 1. The previous subscriber is not cancelled here.
     */
    @Override
    public void requestMoreData() {
        ++currentPage;
        loadMore = true;

        keyWord = mView.getKeyword();
        getDoctorList();

    }

    @Override
    public void setConsultType(String type) {
        consultType = type;
    }

    @Override
    public void setImType(String imType) {
        this.imType = imType;
    }

    @Override
    public void setDiseaseKeyword(BaseKeyVauleInfo keyword) {
        if (keyword != null) {
            this.diseaseKeyword = keyword.code;
        }
    }

    /**
     * An empty keyword reloads the list directly. A keyword set by a popup selection (action 1 or
     * 2) also reloads and resets the action. Any other keyword first runs the doctor/department
     * query.
     */
    @Override
    public void search() {
        try {
            if (StringUtil.isEmpty(mView.getKeyword())) {
                requestData();
            } else {
                if (selectDoctorOrDeptAction != 0) {
                    selectDoctorOrDeptAction = 0;

                    requestData();
                } else {
                    // Results are shown by SearchSubcriber in a popup under the keyword view.
                    HttpUtil.queryDoctorOrDepartment(mView.getKeyword())
                            .subscribe(new SearchSubcriber());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends every filter field; mStartTime is null until the date dialog has been used.
     */
    private void getDoctorList() {
        try {
            if(isInit) {
                LoadingDialog.showDialog(mContext);
                isInit = false;
            }

            // Stored so the next requestData can cancel this request if it is still pending.
            mDoctorListSubscriber = new GetDoctorListSubcriber();
            HttpUtil.getDoctorList(mDeptId, mJobTitleId, mStartTime, currentPage, keyWord, order, sort, consultType, diseaseKeyword, imType)
                    .subscribe(mDoctorListSubscriber);
        } catch (Exception e) {
            e.printStackTrace();

            // A synchronous failure gets the same cleanup as onError: dialog closed, page rolled
            // back for load-more, refresh indicator stopped.
            LoadingDialog.dismissDialog();

            if (loadMore) {
                --currentPage;
                mView.getAdapter().loadMoreFail();

            }
            mView.getRefreshLayout().setRefreshing(false);
        }
    }

    /**
     * 选中部门
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectSortDeptEvent(Event.SelectSortDeptEvent event) {
        // Acts only when the department popup was opened from this presenter; the "-1" id is
        // stored as "".
        if (event != null && sortDeptPopupWindow != null) {
            sortDeptPopupWindow.dismissDialog();
            mView.setSortName(0, event.selectInfo.name);
            mDeptId = String.valueOf(event.selectInfo.id);
            if ("-1".equals(mDeptId)) {
                mDeptId = ""; // -1 表示不限科室
            }
            requestData();
        }
    }

    /**
     * 选中职称
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectSortJobtitleEvent(Event.SelectSortJobtitleEvent event) {
        // Stores the chosen job-title code and restarts at page 1; the name goes to sort slot 1.
        if (event != null && sortJobtitlePopupWindow != null) {
            sortJobtitlePopupWindow.dismissDialog();
            mView.setSortName(1, event.selectInfo.name);
            mJobTitleId = event.selectInfo.code;
            requestData();
        }
    }

    /**
     * 选中排序
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectSortEvent(Event.SelectSortEvent event) {
        // Only the sort field changes; order stays as it is, and the name goes to sort slot 2.
        if (event != null && sortOrderPopupWindow != null) {
            sortOrderPopupWindow.dismissDialog();
            mView.setSortName(2, event.selectInfo.name);
            sort = event.selectInfo.code;
            requestData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeTabSwitchEvent(Event.HomeTabSwitchEvent event) {
        // Only tab position 1 with showSoftInput opens the query screen, prefilled with the last
        // requested keyword.
        if (event != null && event.position == 1 && event.showSoftInput) {
            IntentUtil.startQueryDoctorOrDept(mContext, keyWord);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMetedataResultEvent(Event.GetMetedataResultEvent event) {
        if (event != null) {
            // Only job-title metadata is handled; other tags are ignored.
            if (Constants.JobTitle.equals(event.tag)) {
                List<BaseKeyVauleInfo> data = MetadataManager.getInstance().getData(event.tag);
                data.add(0, createAllValue());
                List<BaseKeyVauleInfo> result = RecyclerViewUtil.removeDuplicate(data);
                mView.setJobTitleData(result);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchDoctorOrDeptEvent(Event.SearchDoctorOrDeptEvent event) {
        if (event != null) {
            // Clears only the displayed date and department text; mStartTime and mDeptId keep
            // their values.
            mView.setDateText("");
            mView.setDeptText("");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectDoctorOrDeptEvent(Event.SelectDoctorOrDeptEvent event) {
        if (event != null) {

            DoctorInfo doctorInfo = event.doctorInfo;
            BaseKeyVauleInfo deptInfo = event.deptInfo;

            // If both a doctor and a department arrive, the department is handled second and wins:
            // mDeptId becomes its id, the keyword becomes its name and the action becomes 2.
            if (doctorInfo != null) {
                mDeptId = "";
                selectDoctorOrDeptAction = 1;
                mView.setKeyword(doctorInfo.name);
            }
            if (deptInfo != null) {
                selectDoctorOrDeptAction = 2;
                mDeptId = deptInfo.id;
                mView.setKeyword(deptInfo.name);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectedDeptEvent(Event.SelectedDeptEvent event) {
        if (event != null) {
            DepartmentInfo info = event.info;
            int type = event.from;

            if (info != null) {
                // from == 0 applies the department as a filter here; any other value opens a
                // separate doctor list screen for that department.
                if (type == 0) {
                    mDeptId = String.valueOf(info.id);
                    if ("-1".equals(mDeptId)) {
                        mDeptId = ""; // -1 表示不限科室
                    }

                    mView.setDeptText(info.name);

                    // Set just before requestData, so that call clears the keyword instead of
                    // fetching.
                    isSelectDeptAction = true;

                    requestData();
                } else {
                    IntentUtil.startDoctorList(mContext, info, consultType);
                }
            }
        }
    }

    /**
     * One class serves both refresh and load-more; it reads loadMore when the reply arrives.
     */
    class GetDoctorListSubcriber extends Subscriber {

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();

            LoadingDialog.dismissDialog();
            mView.getRefreshLayout().setRefreshing(false);
            if (loadMore) {
                --currentPage;
                mView.getAdapter().loadMoreFail();
            }
        }

        @Override
        public void onNext(Object o) {
            LoadingDialog.dismissDialog();

            ResultInfo info = (ResultInfo) o;
            if (info != null) {

                GetDoctorListRespInfo resultInfo = (GetDoctorListRespInfo) info.result;
                // The server's page number replaces the local counter.
                currentPage = resultInfo.currentPage;
                List<DoctorInfo> list = resultInfo.items;
                DepartmentInfo deptInfo = resultInfo.dept;
                if (deptInfo != null) {
                    mView.setDeptInfo(deptInfo);
                }
                if (loadMore) {
                    // An empty load-more page calls loadMoreEnd instead of appending.
                    if (!Util.isCollectionEmpty(list)) {
                        mView.getAdapter().addData(list);
                        mView.getAdapter().loadMoreComplete();
                    } else {
                        mView.getAdapter().loadMoreEnd();
                    }
                } else {
                    mView.getRefreshLayout().setRefreshing(false);

                    mView.getAdapter().setNewData(list);

                    // For example, page 1 of 3 enables load-more and sets the listener, while page
                    // 3 of 3 disables it.
                    if (currentPage < resultInfo.totalPages) {
                        mView.getAdapter().setEnableLoadMore(true);
                        // 设置加载更多监听器
                        setLoadMoreListener();
                    } else {
                        mView.getAdapter().setEnableLoadMore(false);
                    }
                }

            }
        }
    }

    /**
     * Shows query matches; on error the stack trace is printed and no popup appears.
     */
    class SearchSubcriber extends Subscriber {

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
        }

        @Override
        public void onNext(Object o) {
            ResultInfo info = (ResultInfo) o;
            if (info != null) {

                QueryDoctorOrDepatmentRespInfo resultInfo = (QueryDoctorOrDepatmentRespInfo) info.result;

                // The popup is created once per presenter and rebound with each new result,
                // anchored 20 below the keyword view.
                if (popupWindow == null) {
                    popupWindow = new QueryDoctorOrDeptPopupWindow((Activity) mContext);
                }

                popupWindow.bindData(resultInfo);
                popupWindow.showAsDropDown(mView.getKeywordView(), 0, 20);
            }
        }
    }

}

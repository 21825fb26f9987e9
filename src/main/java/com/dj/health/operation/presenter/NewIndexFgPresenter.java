/*
 * Drives the home screen list. It builds one RecyclerView whose rows are departments, with fixed
 * header views stacked above them and news views below them, and it fills these from several
 * independent HTTP requests. The constructor builds the list and asks for the tips dialog.
 * requestData() then fetches unfinished reservations, doctors, departments and news, and each
 * response updates its own view and dismisses the shared loading dialog. After subscribe()
 * registers the presenter with EventBus, login, logout, sign-in, chat and cancel events either
 * refresh or hide the reservation view, or start a cancel request.
 */
package com.dj.health.operation.presenter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dj.health.R;
import com.dj.health.adapter.IndexDepartmentAdapter;
import com.dj.health.bean.DepartmentInfo;
import com.dj.health.bean.DoctorInfo;
import com.dj.health.bean.IMMsgInfo;
import com.dj.health.bean.ReservationInfo;
import com.dj.health.bean.UserInfo;
import com.dj.health.bean.response.GetDepartmentListRespInfo;
import com.dj.health.bean.response.GetDoctorListRespInfo;
import com.dj.health.bean.response.GetNewsListRespInfo;
import com.dj.health.bean.response.WentipsResponseInfo;
import com.dj.health.constants.Event;
import com.dj.health.operation.inf.IIndexFgPresenter;
import com.dj.health.tools.IntentUtil;
import com.dj.health.tools.TXFaceCertifyTool;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.tools.im.MsgBaseInfo;
import com.dj.health.tools.login.LoginManager;
import com.dj.health.utils.JsonUtil;
import com.dj.health.utils.ToastUtil;
import com.dj.health.utils.Util;
import com.dj.health.views.DeptHeaderView;
import com.dj.health.views.FindMoreView;
import com.dj.health.views.GroupHeaderView;
import com.dj.health.views.ImageProcessView;
import com.dj.health.views.IndexDiseasesFooterView;
import com.dj.health.views.IndexReservationView;
import com.dj.health.views.NewDoctorHeaderView;
import com.dj.health.views.NewsHeaderView;
import com.dj.health.views.ServicesHeaderView;
import com.dj.health.views.dialog.TipsDialog;
import com.ha.cjy.common.ui.dialog.LoadingDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

public class NewIndexFgPresenter implements IIndexFgPresenter.IPresenter {


    /**
     * Stays true until the first requestData() call, so the blocking loading dialog appears only
     * on the first load; later reloads rely on the refresh view's own indicator.
     */
    private boolean isInit = true;

    private Context mContext;
    private IIndexFgPresenter.IView mView;
    private DeptHeaderView deptHeaderView;

    private IndexReservationView indexReservationView;

    /**
     * Bound to the reservation view when that view is created, before any server data arrives;
     * later binds pass the server's list instead of this one.
     */
    private List<ReservationInfo> reservationDatas = new ArrayList<>();
    private View headerDoctorMoreView;

    private IndexDepartmentAdapter adapter;
    private IndexDiseasesFooterView footerView;

    /**
     * The whole list is built here, so the view must already return its RecyclerView when the
     * presenter is constructed.
     */
    public NewIndexFgPresenter(Context context, IIndexFgPresenter.IView iView) {
        mContext = context;
        mView = iView;

        initNewData();
    }

    private void testData() {
        ReservationInfo info1 = new ReservationInfo();
        info1.doctorName = "林无知";
        info1.doctorJobTitle = "主任";
        info1.weekDay = "星期五";
        info1.clinicTime = "15:30";
        info1.clinicDate = "2019年8月30日";
        info1.imType = "imgtext";
        reservationDatas.add(info1);

        ReservationInfo info = new ReservationInfo();
        info.doctorName = "方天";
        info.doctorJobTitle = "教授";
        info.weekDay = "星期一";
        info.clinicTime = "08:30";
        info.clinicDate = "2019年9月2日";
        info.imType = "video";
        reservationDatas.add(info);

    }

    /**
     * The reservation and news views are created first because they are added as header and footer
     * below. Headers show top to bottom in the order they are added. The tips request is made here
     * rather than in requestData(), so it runs once per presenter and not on every refresh.
     */
    public void initNewData() {

        createReservationView();
        createNewsHeaderView();

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mView.getRecyclerView().setLayoutManager(layoutManager);

        adapter = new IndexDepartmentAdapter();

        // Clicking a department row opens the department list for that department, passing 1 and
        // an empty string as the other arguments.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //跳转到 科室列表
                List<DepartmentInfo> data = adapter.getData();
                DepartmentInfo departmentInfo = data.get(position);
                IntentUtil.startDeptList(mContext, 1, departmentInfo, "");
            }
        });
        mView.getRecyclerView().setAdapter(adapter);

        // Header order on screen: reservation panel, group header, the "service function" title,
        // then the services grid.
        adapter.addHeaderView(indexReservationView);

        adapter.addHeaderView(createGroupHeader());
        adapter.addHeaderView(createFindMoreServicesHeadView());
        adapter.addHeaderView(createServicesHeader());

        // The footers sit under the department rows: the news title with its "more" link, then the
        // news list filled by requestNewsList().
        adapter.addFooterView(createFindMoreNewsHeadView());
        adapter.addFooterView(newsHeaderView);

        requestWenTips();
    }

    @Override
    public void requestData() {

        // Any of the responses may arrive first and dismiss this dialog, so it closes on the
        // earliest reply, not on the last one.
        if (isInit) {
            LoadingDialog.showDialog(mContext);
            isInit = false;
        }

        // The four requests run independently and can finish in any order; each one updates only
        // its own part of the list.
        getUnFinishReservationList();

        requestDoctorList();

        requestDeptList();

        requestNewsList();
    }

    @Override
    public void clickSearch() {
        //跳转到 搜索
        EventBus.getDefault().post(new Event.HomeTabSwitchEvent(1, true));
    }

    //获取 医生列表
    private void requestDoctorList() {
        // The catch only covers failures while building or subscribing to the request; errors
        // after that reach GetDoctorListSubscriber.onError instead.
        try {
            HttpUtil.getIndexDoctorList().subscribe(new GetDoctorListSubscriber());

        } catch (Exception e) {
            e.printStackTrace();
            LoadingDialog.dismissDialog();

            mView.getRefreshView().setRefreshing(false);
        }
    }


    //获取 科室列表
    private void requestDeptList() {
        try {
            HttpUtil.getIndexDepartmentList().subscribe(new GetDeptListSubscriber());

        } catch (Exception e) {
            e.printStackTrace();
            LoadingDialog.dismissDialog();

            mView.getRefreshView().setRefreshing(false);
        }
    }

    private void requestNewsList() {
        try {
            // Whatever the response carries in result.items becomes the news footer's content.
            HttpUtil.getNewsList("", "", "", "", "",
                    "1", 1, 3).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // News errors are only logged: the loading dialog and refresh indicator are
                    // left to the other requests, and the footer keeps its previous items.
                    e.printStackTrace();
                }

                @Override
                public void onNext(Object o) {
                    ResultInfo<GetNewsListRespInfo> resultInfo = (ResultInfo<GetNewsListRespInfo>) o;
                    GetNewsListRespInfo result = resultInfo.result;

                    newsHeaderView.setData(result.items);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Assigned only by createHeadView().
     */
    private NewDoctorHeaderView headerView;

    private NewsHeaderView newsHeaderView;

    //首页头部图片
    private View createHeaderImage() {
        ImageProcessView view = new ImageProcessView(mContext);
        return view;
    }

    //首页 头部 找医生
    private View createFindMoreDoctorHeadView() {
        // Builds a section title with hint text and a "find all" link; setType(1) selects the
        // view's variant, which is handled inside FindMoreView.
        FindMoreView view = new FindMoreView(mContext);
        view.setType(1);
        view.setTitleText(mContext.getString(R.string.txt_find_doctor));
        view.setHintText(mContext.getString(R.string.txt_select_doctor_hint));
        view.setMoreText(mContext.getString(R.string.txt_find_all));
        view.setMoreShow(true);
        return view;
    }

    private void createHeadView() {
        headerView = new NewDoctorHeaderView(mContext);
        headerView.onItemClick();
    }


    //首页 头部  找科室 查看更多
    private View createFindMoreSectionHeadView() {
        FindMoreView view = new FindMoreView(mContext);
        view.setType(2);
        view.setTitleText(mContext.getString(R.string.txt_find_section));
        view.setHintText(mContext.getString(R.string.txt_select_section_hint));
        view.setMoreText(mContext.getString(R.string.txt_find_more));
        view.setMoreShow(true);
        return view;
    }

    //服务功能
    private View createFindMoreServicesHeadView() {
        // Reuses type 1 as a plain title: no hint is set, and the "more" link and the margin are
        // both turned off.
        FindMoreView view = new FindMoreView(mContext);
        view.setType(1);
        view.setTitleText(mContext.getString(R.string.txt_service_function));
        view.setMoreShow(false);
        view.isShowMargin(false);
        return view;
    }

    private void createDeptView() {
        deptHeaderView = new DeptHeaderView(mContext);
    }

    //预约信息
    private void createReservationView() {
        indexReservationView = new IndexReservationView(mContext);
        // Binds the initial list so the panel has data before the first reservation response.
        indexReservationView.bindData(reservationDatas);
    }

    private View createGroupHeader(){
        return new GroupHeaderView(mContext);
    }


    //服务功能
    private View createServicesHeader() {
        // Hands the presenter itself to the services grid.
        ServicesHeaderView view = new ServicesHeaderView(mContext, this);
        return view;
    }

    //首页 病种 挂号 查看更多
    private View createFindMoreDiseasesHeadView() {
        FindMoreView view = new FindMoreView(mContext);
        view.setType(4);
        view.setTitleText(mContext.getString(R.string.txt_find_disease));
        view.setHintText(mContext.getString(R.string.txt_select_diseases_hint));
        view.setMoreText(mContext.getString(R.string.txt_find_all));
        view.setMoreShow(true);
        return view;
    }

    private void createFooterView() {
        footerView = new IndexDiseasesFooterView(mContext);
    }

    private View createFindMoreNewsHeadView() {
        FindMoreView view = new FindMoreView(mContext);
        // News variant: the hint line is hidden, unlike the doctor, section and disease titles,
        // which set a hint text.
        view.setType(5);
        view.setTitleText(mContext.getString(R.string.txt_news_hosiptal));
        view.setHintVisible(false);
        view.setMoreText(mContext.getString(R.string.txt_more));
        view.setMoreShow(true);
        return view;
    }

    private void createNewsHeaderView() {
        newsHeaderView = new NewsHeaderView(mContext);
        //child onItemClick listener
        newsHeaderView.onItemClick();
    }

    //已登录时获取未完成的预约单
    @Override
    public void getUnFinishReservationList() {
        try {

            // Logged-out users get no request at all, so the reservation view keeps its current
            // state and the loading dialog is left for the other responses to close.
            if (!LoginManager.getInstance().isLogin()) {
                return;
            }
            HttpUtil.getUnFinishReservationList().subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onNext(Object o) {
                    // Any reservation response closes the loading dialog, even one with no result.
                    LoadingDialog.dismissDialog();
                    ResultInfo<List<ReservationInfo>> resultInfo = (ResultInfo<List<ReservationInfo>>) o;
                    if (resultInfo != null) {
                        List<ReservationInfo> result = resultInfo.result;

                        // The server's list replaces whatever the panel showed; this path is taken
                        // after login, sign-in, ending a clinic, cancelling and each
                        // requestData().
                        indexReservationView.bindData(result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LoadingDialog.dismissDialog();

            mView.getRefreshView().setRefreshing(false);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUnFinshReservationListEvent(Event.UpdateUnFinishReservationEvent event) {
        // Every refresh event re-queries the server instead of editing the local list.
        if (event != null) {
            getUnFinishReservationList();
        }
    }

    //签到成功
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSigninEvent(Event.SigninEvent event) {
        if (event != null) {
            getUnFinishReservationList();
        }

    }

    //就诊结束
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCustomMsgInfoEvent(Event.CustomMsgInfoEvent event) {
        if (event != null) {
            // The custom message's content is parsed as JSON; if it does not parse into an
            // IMMsgInfo, the event is ignored.
            IMMsgInfo msgInfo = JsonUtil.parsData(event.msgBaseInfo.content, IMMsgInfo.class);
            if (msgInfo == null) {
                return;
            }
            String type = msgInfo.type;
            String action = msgInfo.action;

            // Only "action" messages whose action is FinishClinic or PauseClinic refresh the
            // reservations; other message types and actions do nothing here.
            if (type.equals("action")) {
                if (action.equals("FinishClinic")
                        || action.equals("PauseClinic")) { //结束问诊
                    getUnFinishReservationList();
                }
            }

        }
    }

    //登录成功后 刷新预约信息  获取未完成的预约单
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginResultEvent(Event.LoginResultEvent event) {
        if (event != null) {
            if (event.success) {
                getUnFinishReservationList();
            }
        }
    }

    //退出后清除预约信息脏数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(Event.LogoutEvent event) {
        if (event != null) {
            // Logout only hides the panel; its bound data is not cleared here.
            if (indexReservationView != null) indexReservationView.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCancelReservationEvent(Event.CancelReservationEvent event) {
        if (event != null) {
            // The event carries the reservation to cancel; the actual request and its feedback are
            // handled in cancelReservation().
            cancelReservation(event.info);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommonEvent(Event.CommonEvent event) {
        if (event != null) {
            if (event.isOk) {
                // A positive confirmation starts face certification; when isOk is false, nothing
                // happens.
                TXFaceCertifyTool.gotoFaceCertify(mContext);
            }
        }
    }

    //接收聊天信息 ，控制取消按钮显示隐藏
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgChatInfoEvent(Event.MsgChatInfoEvent event) {
        if (event != null) {
            try {
                List<MsgBaseInfo> chatInfos = event.chatInfos;
                if (!Util.isCollectionEmpty(chatInfos)) {
                    // Only the last message in the list is used. Its reservationId string is
                    // parsed as an int, so a non-numeric id throws, the catch below logs it, and
                    // the cancel button stays as it was.
                    MsgBaseInfo msgBaseInfo = chatInfos.get(chatInfos.size() - 1);
                    if (msgBaseInfo != null) {
                        int reservationId = Integer.valueOf(msgBaseInfo.reservationId);

                        if (indexReservationView != null) {
                            indexReservationView.updateCancelButton(reservationId);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void cancelReservation(ReservationInfo info) {

        try {
            // The dialog is shown with a "cancelling" label before the request; every exit path
            // below dismisses it.
            LoadingDialog.showDialog(mContext).bindData("取消中...");
            // Util.isCzyy selects which cancel endpoint is used: one takes the reservation number,
            // the other takes the numeric id.
            if (Util.isCzyy(mContext)) {

                HttpUtil.cancelReservationNew(info.reservationNo)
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
                            public void onNext(Object o) {
                                LoadingDialog.dismissDialog();

                                // On success the unfinished list is fetched again so the cancelled
                                // reservation drops out of the panel; the toast does not inspect
                                // the response body.
                                getUnFinishReservationList();

                                ToastUtil.showToast(mContext, "取消预约成功");
                            }
                        });
            } else {

                HttpUtil.cancelReservation(info.id).subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        LoadingDialog.dismissDialog();
                    }

                    @Override
                    public void onNext(Object o) {
                        LoadingDialog.dismissDialog();

                        getUnFinishReservationList();

                        ToastUtil.showToast(mContext, "取消预约成功");
                    }
                });
            }
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }


    @Override
    public void subscribe() {
        // Registers all the @Subscribe handlers in this class; no event handler runs before this
        // call.
        EventBus.getDefault().register(this);
    }

    @Override
    public void unsubscribe() {
        // Must be paired with subscribe(), since EventBus keeps a reference to the registered
        // presenter until it is unregistered.
        EventBus.getDefault().unregister(this);
    }

    public void requestWenTips() {
        try {
            // The tips are fetched by the key "ihospital_tips".
            HttpUtil.getWenTips("ihospital_tips").subscribe(new GetWenTipstSubscriber());

        } catch (Exception e) {
            e.printStackTrace();
            LoadingDialog.dismissDialog();

        }
    }

    private class GetWenTipstSubscriber extends Subscriber {

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();

            LoadingDialog.dismissDialog();
        }

        @Override
        public void onNext(Object o) {
            LoadingDialog.dismissDialog();

            try {
                ResultInfo<WentipsResponseInfo> resultInfo = (ResultInfo<WentipsResponseInfo>) o;
                // The dialog appears only when both the wrapper and its result are present, and it
                // has a single OK button.
                if (resultInfo != null && resultInfo.result != null) {

                    TipsDialog.showDialog(mContext)
                            .bindData("温馨提示", resultInfo.result.getTips())
                            .setOnlyOk();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /*
       科室列表
     */
    private class GetDeptListSubscriber extends Subscriber {

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();

            LoadingDialog.dismissDialog();
            // Stops the pull-to-refresh spinner on failure so it does not keep spinning.
            mView.getRefreshView().setRefreshing(false);
        }

        @Override
        public void onNext(Object o) {
            LoadingDialog.dismissDialog();

            try {
                // The spinner is stopped before parsing, so a malformed response still ends the
                // refresh.
                mView.getRefreshView().setRefreshing(false);

                ResultInfo<GetDepartmentListRespInfo> resultInfo = (ResultInfo<GetDepartmentListRespInfo>) o;
                if (resultInfo != null) {
                    GetDepartmentListRespInfo result = resultInfo.result;

                    List<DepartmentInfo> deptListData = result.items;

                    // setNewData replaces every department row at once; the header and footer
                    // views stay in place.
                    adapter.setNewData(deptListData);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /*
        医生列表
     */
    private class GetDoctorListSubscriber extends Subscriber {

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();

            LoadingDialog.dismissDialog();
            mView.getRefreshView().setRefreshing(false);
        }

        @Override
        public void onNext(Object o) {
            LoadingDialog.dismissDialog();

            try {
                mView.getRefreshView().setRefreshing(false);
                ResultInfo<GetDoctorListRespInfo> resultInfo = (ResultInfo<GetDoctorListRespInfo>) o;
                if (resultInfo != null) {
                    GetDoctorListRespInfo result = resultInfo.result;

                    List<DoctorInfo> doctorListData = result.items;

                    headerView.setData(doctorListData);
                    // A null or empty doctor list hides both the doctor header and its "more"
                    // view; any other list shows them.
                    if (Util.isCollectionEmpty(doctorListData)) {
                        headerView.setVisibility(View.GONE);
                        headerDoctorMoreView.setVisibility(View.GONE);
                    } else {
                        headerView.setVisibility(View.VISIBLE);
                        headerDoctorMoreView.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    //慢病管理页面所需的用户信息（身份证、姓名）
    class MbUserInfo {

        /**
         * An instance is converted to JSON by JsonUtil.objectToString in goMBGL() and sent as the
         * user_info parameter.
         */
        String id_card;
        String user_name;

        public MbUserInfo(String id_card, String user_name) {
            this.id_card = id_card;
            this.user_name = user_name;
        }
    }

    /**
     * Receives user-info updates but does nothing with them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUserInfoEvent(Event.UpdateUserInfoEvent event) {
    }

    // 慢病管理
    public void goMBGL() {

        UserInfo userInfo = LoginManager.getInstance().getUser();
        // Without a logged-in user the page cannot be built, so the user is sent to login and the
        // method stops.
        if (userInfo == null) {
            ToastUtil.showMidToast(mContext, "暂无用户信息，请重新登录");
            IntentUtil.startLogin(mContext);

            return;
        }


        MbUserInfo mbUserInfo = new MbUserInfo(userInfo.idNo, userInfo.name);
        String json = null;
        try {
            // The JSON is URL-encoded so it can travel as a query value. UTF-8 is always
            // supported, but if the catch did run, json would stay null and the text "null" would
            // be appended.
            json = URLEncoder.encode(JsonUtil.objectToString(mbUserInfo), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The encoded user info is appended as the last query parameter.
        String url = "https://open.patient.m.bihaimed.com?project_id=YOUR_PROJECT_ID&security_key=YOUR_SECURITY_KEY&user_info=" + json;

        // Opens the page in the in-app web screen, titled for chronic disease management.
        IntentUtil.startWeb(mContext, "慢病管理", url, false);

    }
}

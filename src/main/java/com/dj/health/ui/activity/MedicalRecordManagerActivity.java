/*
 * Lists the patient reservations a doctor has handled, fetched page by page from
 * HttpUtil.getDoctorPatientList with an optional keyword. requestData resets to page one and
 * replaces the list, requestMoreData moves to the next page and appends to it, and both go through
 * getRecordList. Each request takes a new requestSeq number, and GetRecordListSubscriber ignores
 * any reply that is not from the newest request. Taps open the record detail, the action button
 * hands its tag code to DoctorPatientUtil, and a CallPatientEvent on the EventBus reloads from
 * page one.
 */
package com.dj.health.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dj.health.R;
import com.dj.health.adapter.DoctorPatientAdapter;
import com.dj.health.bean.DoctorPatientInfo;
import com.dj.health.bean.ReservationInfo;
import com.dj.health.bean.response.GetDoctorPatientListRespInfo;
import com.dj.health.constants.Event;
import com.dj.health.tools.DoctorPatientUtil;
import com.dj.health.tools.IntentUtil;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.base.BaseActivity;
import com.ha.cjy.common.ui.dialog.LoadingDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

/**
 * 接诊记录（医生端）：医生接诊过的患者预约，可按关键字搜索，分页加载；
 * 点击打开病历详情，操作按钮按状态叫号、进入房间或查看记录
 */
public class MedicalRecordManagerActivity extends BaseActivity implements View.OnClickListener {

    private TextView btnBack;
    private TextView tvTitle;
    private EditText etKeyword;
    private SwipeRefreshLayout layoutRefresh;
    private RecyclerView recordListView;

    private DoctorPatientAdapter adapter;
    /**
     * The keyword is sent with every request, including load-more, so paging continues the current
     * search instead of the full list.
     */
    private String keyword = "";
    /**
     * The page number starts at 1. requestMoreData raises it before sending, and onError lowers it
     * again so that a retry asks for the same page.
     */
    private int currentPage = 1;
    /**
     * 区分本次返回是追加（加载更多）还是替换（刷新）
     */
    private boolean loadMore;
    /**
     * 请求序号，只处理最近一次请求的返回
     */
    private int requestSeq;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medical_record_manager);
    }

    @Override
    public void initView() {
        btnBack = (TextView) findViewById(R.id.btn_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        etKeyword = (EditText) findViewById(R.id.et_keyword);
        layoutRefresh = (SwipeRefreshLayout) findViewById(R.id.layout_refresh);
        recordListView = (RecyclerView) findViewById(R.id.record_listview);
        tvTitle.setText("接诊记录");
        Util.setRefreshColor(layoutRefresh);
    }

    @Override
    public void initData() {
        adapter = new DoctorPatientAdapter();
        recordListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recordListView.setAdapter(adapter);
        // The adapter must be bound before setEmptyView is given a layout id, because that layout
        // is inflated into the bound RecyclerView.
        adapter.bindToRecyclerView(recordListView);
        adapter.setEmptyView(R.layout.view_empty);
        // The subscriber is registered here and unregistered in onDestroy. Reload events are
        // handled on the main thread by onCallPatientEvent.
        EventBus.getDefault().register(this);
        requestData();
    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(this);
        etKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // This accepts either the keyboard's search action or a hardware Enter key. The
                // event can be null for keyboard actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // 空关键字即查全部
                    keyword = etKeyword.getText().toString().trim();
                    // A new search always starts again from page one and replaces the list.
                    requestData();
                    return true;
                }
                return false;
            }
        });
        layoutRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh keeps the current keyword and reloads from page one.
                requestData();
            }
        });
        // The adapter calls onLoadMoreRequested when the list is scrolled to its end while
        // load-more is enabled.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requestMoreData();
            }
        }, recordListView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // skipToDetail ignores a null item, so no check is needed here.
                DoctorPatientInfo info = (DoctorPatientInfo) adapter.getItem(position);
                skipToDetail(info);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                DoctorPatientInfo info = (DoctorPatientInfo) adapter.getItem(position);
                if (info == null) return;
                switch (view.getId()) {
                    case R.id.btn_action:
                        // 按钮的tag是ConstantUtil按状态设的动作码
                        if (view.getTag() instanceof Integer) {
                            DoctorPatientUtil.clickAction(MedicalRecordManagerActivity.this, info.reservationId, (Integer) view.getTag());
                        }
                        break;
                    case R.id.btn_refuse:
                        // 拒诊在病历详情里填写理由
                        skipToDetail(info);
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    private void skipToDetail(DoctorPatientInfo info) {
        if (info == null) return;
        // Only the reservation id is filled in; the rest of this new ReservationInfo is left at
        // its defaults.
        ReservationInfo reservationInfo = new ReservationInfo();
        reservationInfo.id = info.reservationId;
        IntentUtil.startMedicalRecordDetail(this, reservationInfo);
    }

    /**
     * 从第一页刷新
     */
    private void requestData() {
        loadMore = false;
        currentPage = 1;
        getRecordList();
    }

    private void requestMoreData() {
        // The page is raised before the request, so getRecordList always sends the page that is
        // about to be shown.
        currentPage++;
        loadMore = true;
        getRecordList();
    }

    /**
     * 不分类型、不限时间，查医生的全部接诊记录
     */
    private void getRecordList() {
        // An exception thrown while building or subscribing to the request is handled here. The
        // dialog and the refresh spinner are cleared, and a failed load-more is marked so the user
        // can try again.
        try {
            LoadingDialog.showDialog(this);
            // The pre-increment marks this request as the newest before it is sent. The subscriber
            // keeps that number and the current loadMore flag, since both fields can change before
            // the reply arrives.
            HttpUtil.getDoctorPatientList(null, null, keyword, null, null, currentPage)
                    .subscribe(new GetRecordListSubscriber(++requestSeq, loadMore));
        } catch (Exception e) {
            e.printStackTrace();
            LoadingDialog.dismissDialog();
            layoutRefresh.setRefreshing(false);
            if (loadMore) {
                adapter.loadMoreFail();
            }
        }
    }

    /**
     * Each instance serves one request. Its final fields hold the values taken when the request
     * was sent.
     */
    class GetRecordListSubscriber extends Subscriber {
        private final int seq;
        private final boolean isLoadMore;

        GetRecordListSubscriber(int seq, boolean isLoadMore) {
            this.seq = seq;
            this.isLoadMore = isLoadMore;
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            // A stale reply returns before touching the UI, so it cannot close the loading dialog
            // or reset the page counter of a newer request.
            if (seq != requestSeq) return;
            LoadingDialog.dismissDialog();
            layoutRefresh.setRefreshing(false);
            if (isLoadMore) {
                // The page is stepped back so that the next load-more asks for the page that
                // failed.
                currentPage--;
                adapter.loadMoreFail();
            }
        }

        @Override
        public void onNext(Object o) {
            // This is the same staleness check as in onError, so only the newest reply changes the
            // list.
            if (seq != requestSeq) return;
            LoadingDialog.dismissDialog();
            layoutRefresh.setRefreshing(false);
            ResultInfo resultInfo = (ResultInfo) o;
            // A null result leaves the list unchanged; the dialog and spinner have already been
            // cleared.
            if (resultInfo == null) return;
            GetDoctorPatientListRespInfo info = (GetDoctorPatientListRespInfo) resultInfo.result;
            List<DoctorPatientInfo> list = info == null ? null : info.items;
            // 返回里没有总页数：空页即已到最后一页
            if (isLoadMore) {
                if (Util.isCollectionEmpty(list)) {
                    // An empty page ends paging. loadMoreEnd shows the end-of-list state and stops
                    // further load-more calls.
                    adapter.loadMoreEnd();
                } else {
                    adapter.addData(list);
                    adapter.loadMoreComplete();
                }
            } else {
                // A null list is shown as empty, which brings up the empty view.
                adapter.setNewData(list);
                // An empty first page turns load-more off, so a search with no hits never asks for
                // page two.
                adapter.setEnableLoadMore(!Util.isCollectionEmpty(list));
            }
        }
    }

    /**
     * 叫号等操作成功后状态已变，重新加载
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallPatientEvent(Event.CallPatientEvent event) {
        // Any non-null event reloads from page one with the current keyword.
        if (event != null) {
            requestData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering balances the register call in initData, so the bus no longer holds this
        // finished activity.
        EventBus.getDefault().unregister(this);
    }
}

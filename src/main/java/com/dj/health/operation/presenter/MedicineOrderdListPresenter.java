/*
 * Shows a patient's prescription orders filtered by status and date. bindData sets both date
 * bounds to today and fetches the patient list; the default patient from that list is selected,
 * which issues the first order request. Later filter changes arrive as EventBus events: the status
 * and date popups post SelectSortJobtitleEvent, the range screen posts SelectDateRangeEvent and
 * the patient chooser posts SelectedPatientEvent. Each handler updates the shared fields mType,
 * mStartTime, mEndTime or mDefaultPatientInfo and calls requestData again, which sends all of
 * them, so subscribe must be called before those screens return.
 */
package com.dj.health.operation.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dj.health.bean.BaseKeyVauleInfo;
import com.dj.health.bean.MedicineOrderInfo;
import com.dj.health.bean.PatientInfo;
import com.dj.health.constants.Event;
import com.dj.health.operation.inf.IMedicineOrderListContract;
import com.dj.health.tools.ConstantDataUtil;
import com.dj.health.tools.IntentUtil;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.tools.login.LoginManager;
import com.dj.health.utils.Util;
import com.dj.health.views.JobtitleSortView;
import com.dj.health.views.dialog.SortPopupWindow;
import com.ha.cjy.common.ui.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

/**
 * 处方单列表
 */

public class MedicineOrderdListPresenter implements IMedicineOrderListContract.IPresenter {

    private Context mContext;
    private IMedicineOrderListContract.IView mView;

    /**
     * Set by bindData and read only by requestDetailData.
     */
    private String mChargeFlow;//处方单流水号
    private String mChargeTime;//收费时间

    /**
     * Must be set before requestData, requestDetailData or an item click, since each reads its id;
     * only selectPatient assigns it.
     */
    private PatientInfo mDefaultPatientInfo;//默认就诊人

    /**
     * Built on first use and reused afterwards, so the status list is bound only once.
     */
    private SortPopupWindow sortStatusPopupWindow;
    private JobtitleSortView sortStatusView;//处方单状态
    private SortPopupWindow sortDatePopupWindow;
    private JobtitleSortView sortDateView;//处方单日期

    /**
     * Null until a status is chosen; passed as is to the list request.
     */
    private String mType;//状态

    /**
     * Both bounds start as Util.getSimpleTime in bindData and are later replaced by a preset or by
     * a chosen range.
     */
    private String mStartTime;//开始时间
    private String mEndTime;//结束时间

    public MedicineOrderdListPresenter(IMedicineOrderListContract.IView view, Context context) {
        this.mView = view;
        this.mContext = context;
    }

    private void initData() {
        //item点击事件
        mView.getAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is cast straight to MedicineOrderInfo and opened together with the
                // current patient's id.
                MedicineOrderInfo info = (MedicineOrderInfo) adapter.getItem(position);
                //跳转处方单详情
                IntentUtil.startOrderDetail(mContext, info, "" + mDefaultPatientInfo.id);
            }
        });
    }

    @Override
    public void bindData(String chargeFlow) {
        mChargeFlow = chargeFlow;
        initData();

        // The order list is not requested here; it waits until the patient list returns a default
        // patient.
        mStartTime = Util.getSimpleTime();
        mEndTime = Util.getSimpleTime();

        //获取我的就诊人列表
        getMyPatientList();
    }

    //请求数据
    private void requestData() {
        try {
            // The loading dialog is closed in onNext, onError or the catch, whichever ends the
            // request.
            LoadingDialog.showDialog(mContext);
            HttpUtil.getMedicineOrderList(mStartTime, mEndTime, mType, "" + mDefaultPatientInfo.id)
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            LoadingDialog.dismissDialog();
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(Object object) {
                            LoadingDialog.dismissDialog();
                            //处理数据
                            ResultInfo<List<MedicineOrderInfo>> result = (ResultInfo<List<MedicineOrderInfo>>) object;
                            List<MedicineOrderInfo> data = result.result;
                            // setNewData replaces the whole list, so each filter change shows only
                            // the new results.
                            mView.getAdapter().setNewData(data);
                        }
                    });
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    //请求详情数据
    private void requestDetailData() {
        try {
            LoadingDialog.showDialog(mContext);
            // Uses mChargeFlow from bindData together with the current patient's id.
            HttpUtil.getMedicineOrderDetail(mChargeFlow, mChargeTime,"" + mDefaultPatientInfo.id)
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Object object) {
                            LoadingDialog.dismissDialog();
                            //处理数据
                            ResultInfo<MedicineOrderInfo> result = (ResultInfo<MedicineOrderInfo>) object;
                            MedicineOrderInfo info = result.result;
                        }
                    });
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    @Override
    public void clickSelectPatient() {
        // Index 0 highlights the patient selector; the choice comes back later as a
        // SelectedPatientEvent.
        mView.refreshSelectUI(0, true);
        //跳转--选择就诊人
        IntentUtil.startChoosePatient(mContext, 1);
    }

    @Override
    public void clickSelectType() {
        mView.refreshSelectUI(1, true);
        //状态
        showStatusDialog();
    }

    @Override
    public void clickSelectDate() {
        mView.refreshSelectUI(2, true);
        //日期
        showDateDialog();
    }

    //状态dialog初始化
    private void showStatusDialog() {
        // Without an anchor view no popup is shown.
        if (mView.getDropDownView() == null) return;
        if (sortStatusView == null) {
            sortStatusView = new JobtitleSortView(mContext);
            sortStatusView.setType(1);
            sortStatusView.bindData((ArrayList<BaseKeyVauleInfo>) getStatusData());
        }
        if (sortStatusPopupWindow == null) {
            // The cast requires the presenter's context to be an Activity.
            sortStatusPopupWindow = new SortPopupWindow((Activity) mContext);
            sortStatusPopupWindow.addView(sortStatusView);
            sortStatusPopupWindow.setCallback(new SortPopupWindow.PopupWindowCallback() {
                @Override
                public void onDismiss() {
                    // Dismissing the popup, by a selection or otherwise, clears the status
                    // highlight set in clickSelectType.
                    mView.refreshSelectUI(1, false);
                }
            });
        }
        sortStatusPopupWindow.showAsDropDown(mView.getDropDownView(), 0, 0);
    }

    //状态数据
    private List<BaseKeyVauleInfo> getStatusData() {
        List<BaseKeyVauleInfo> data = ConstantDataUtil.getStatusData();
        return data;
    }

    //日期dialog初始化
    private void showDateDialog() {
        if (mView.getDropDownView() == null) return;
        if (sortDateView == null) {
            sortDateView = new JobtitleSortView(mContext);
            sortDateView.setType(2);
            sortDateView.bindData((ArrayList<BaseKeyVauleInfo>) getDateData());
        }
        if (sortDatePopupWindow == null) {
            sortDatePopupWindow = new SortPopupWindow((Activity) mContext);
            sortDatePopupWindow.addView(sortDateView);
            sortDatePopupWindow.setCallback(new SortPopupWindow.PopupWindowCallback() {
                @Override
                public void onDismiss() {
                    mView.refreshSelectUI(2, false);
                }
            });
        }
        sortDatePopupWindow.showAsDropDown(mView.getDropDownView(), 0, 0);
    }

    //日期数据
    private List<BaseKeyVauleInfo> getDateData() {
        List<BaseKeyVauleInfo> list = ConstantDataUtil.getDateData();
        return list;
    }

    //获取我的就诊人
    private void getMyPatientList() {
        try {
            LoadingDialog.showDialog(mContext);
            // Uses the access token held by LoginManager; the response goes to
            // GetMyPatientListSubscriber, which picks the default patient.
            HttpUtil.getMyPaitientList(LoginManager.getInstance().getAccessToken(), "1")
                    .subscribe(new GetMyPatientListSubscriber());
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    //选择就诊人并加载数据
    private void selectPatient(PatientInfo info) {
        // A null patient is ignored, keeping the previous one and its list.
        if (info == null) return;
        mView.setPatient(info.name);
        mDefaultPatientInfo = info;
        requestData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectSortJobtitleEvent(Event.SelectSortJobtitleEvent event) {
        if (event != null) {
            int type = event.type;
            BaseKeyVauleInfo info = event.selectInfo;
            if (info == null) return;
            // Type 1 matches the status view and 2 the date view, as set by setType when each view
            // is built; each branch acts only if this presenter built that popup, so events for a
            // popup never opened here are ignored.
            if (1 == type) {
                //状态
                if (sortStatusPopupWindow != null) {
                    sortStatusPopupWindow.dismissDialog();
                    mView.setType(info.name);
                    mType = info.code;
                    requestData();
                }
            } else if (2 == type) {
                //日期
                if (sortDatePopupWindow != null) {
                    sortDatePopupWindow.dismissDialog();
                    mView.setDate(info.name);

                    // Code "4" only opens the range screen; the times and the list change later in
                    // onSelectDateRangeEvent.
                    if ("4".equals(info.code)) {
                        //选择日期范围
                        //跳转--日期范围
                        IntentUtil.startDateRange(mContext);
                    } else {
                        //开始时间(3:1年,2:1个月，1:1周)
                        mEndTime = Util.getSimpleTime();

                        // mEndTime has just been reset; a code outside 1 to 3 leaves mStartTime as
                        // it was but still refreshes the UI and reloads.
                        if ("1".equals(info.code)) {
                            mStartTime = Util.getPastTime(5, -7);
                        } else if ("2".equals(info.code)) {
                            mStartTime = Util.getPastTime(2, -1);
                        } else if ("3".equals(info.code)) {
                            mStartTime = Util.getPastTime(1, -1);
                        }

                        //刷新日期选择UI
                        mView.refreshDateUI(true);
                        requestData();
                    }
                }

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectDateRangeEvent(Event.SelectDateRangeEvent event) {
        if (event != null) {
            mStartTime = event.startTime;
            mEndTime = event.endTime;
            // Both dates are shown on two lines, and refreshDateUI gets false here where the
            // preset ranges pass true.
            mView.setDate(mStartTime + "\n" + mEndTime);
            mView.refreshDateUI(false);
            requestData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectedPatientEvent(Event.SelectedPatientEvent event) {
        if (event != null) {
            //设置默认值
            selectPatient(event.info);
        }
    }

    /**
     * Handles the patient-list response: closes the loading dialog, ignores a null result, and on
     * an empty list selects no patient so no orders load. Each patient flagged default is selected
     * in turn, so with several flagged each triggers its own order request and the last one stays
     * selected.
     */
    class GetMyPatientListSubscriber extends Subscriber {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }

        @Override
        public void onNext(Object object) {
            LoadingDialog.dismissDialog();
            //处理数据
            ResultInfo<List<PatientInfo>> result = (ResultInfo<List<PatientInfo>>) object;
            if (result == null) return;
            List<PatientInfo> data = result.result;
            if (!Util.isCollectionEmpty(data)) {
                for (PatientInfo info : data) {
                    if (info.isDefault) {
                        //默认就诊人
                        selectPatient(info);
                    }
                }
            }
        }
    }

    @Override
    public void subscribe() {
        // Must be called for the filter, date range and patient events to reach this presenter;
        // unsubscribe undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void unsubscribe() {
        EventBus.getDefault().unregister(this);
    }

}

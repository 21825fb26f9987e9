/*
 * Lists a patient's settled orders within a date range and shows the line items of one settled
 * order. bindData wires the row click, sets both range ends from Util.getSimpleTime and fetches
 * the patient list. Each patient flagged as default is then selected, and selecting a patient
 * calls requestData for the current range. A popup of date presets, or a custom-range screen,
 * resets mStartTime and mEndTime and reloads. setSettleInfo is a separate path: it fetches one
 * order's items into the project adapter under a column-title header.
 */
package com.dj.health.operation.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dj.health.R;
import com.dj.health.bean.BaseKeyVauleInfo;
import com.dj.health.bean.PatientInfo;
import com.dj.health.bean.SettleInfo;
import com.dj.health.constants.Event;
import com.dj.health.operation.inf.ISettledContract;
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
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

public class SettledListPresenter implements ISettledContract.IPresenter {

    private ISettledContract.IView mView;
    private Context mContext;
    private String mStartTime;
    private String mEndTime;
    /**
     * The date filter view and its popup are created on the first showDateDialog call and reused
     * afterwards.
     */
    private JobtitleSortView sortDateView;
    private SortPopupWindow sortDatePopupWindow;
    /**
     * The patient whose orders are queried; requestData and requestDetailData read its id, so it
     * must be set before either runs.
     */
    private PatientInfo mDefaultPatientInfo;
    private SettleInfo settleInfo;

    public SettledListPresenter(ISettledContract.IView view, Context context) {
        mView = view;
        mContext = context;
    }

    /**
     * A row tap opens the detail screen with the current patient and the tapped order.
     */
    private void initData() {
        mView.getAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SettleInfo settleInfo = (SettleInfo) adapter.getItem(position);
                IntentUtil.startSettledDetail(mContext,mDefaultPatientInfo,settleInfo);
            }
        });
    }

    @Override
    public void bindData() {
        initData();
        // Both range ends start with the same value from Util.getSimpleTime until the user picks a
        // range.
        mStartTime = Util.getSimpleTime();
        mEndTime = Util.getSimpleTime();
        getMyPatientList();
    }

    @Override
    public void setSettleInfo(PatientInfo info, SettleInfo settleInfo) {
        mDefaultPatientInfo = info;
        this.settleInfo = settleInfo;
        requestDetailData();
    }

    private void requestData() {
        try {
            LoadingDialog.showDialog(mContext);
            HttpUtil.getSettledOrders(mDefaultPatientInfo.id + "", mStartTime, mEndTime)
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
                            ResultInfo result = (ResultInfo) object;
                            List<SettleInfo> list = (List<SettleInfo>) result.result;
                            mView.getAdapter().setNewData(list);
                        }
                    });
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    private void requestDetailData() {
        try {
            LoadingDialog.showDialog(mContext);
            HttpUtil.getSettledOrderDetail(mDefaultPatientInfo.id + "", settleInfo.charge_flow)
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
                            ResultInfo result = (ResultInfo) object;
                            List list = (List) result.result;
                            // The header and items are set only when items exist, so an empty
                            // result leaves the previous list and header untouched.
                            if(!Util.isCollectionEmpty(list)) {
                                addHeaderView();
                                mView.getProjectAdapter().setNewData(list);
                            }
                        }
                    });
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    private void addHeaderView() {
        // Removing old headers first stops repeated loads from stacking several title rows.
        mView.getProjectAdapter().removeAllHeaderView();
        // The title row reuses the item layout, with column titles in place of values and its
        // divider line shown.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_settle_project_list,null);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        TextView tvUnit = (TextView) view.findViewById(R.id.tv_unit);
        TextView tvCount = (TextView) view.findViewById(R.id.tv_count);
        TextView tvFee = (TextView) view.findViewById(R.id.tv_fee);
        View viewLine = (View) view.findViewById(R.id.view_line);
        viewLine.setVisibility(View.VISIBLE);
        tvName.setText("项目/规格");
        tvUnit.setText("单位");
        tvCount.setText("数量");
        tvFee.setText("金额");
        mView.getProjectAdapter().addHeaderView(view);
    }

    @Override
    public void clickSelectPatient() {
        IntentUtil.startChoosePatient(mContext,1);
    }

    @Override
    public void clickSelectDate() {
        showDateDialog();
    }

    private void showDateDialog() {
        View filterView = mView.getDropDownView();
        if(filterView == null) {
            return;
        }
        // Type 2 is the value onSelectSortJobtitleEvent checks, so only events carrying it act on
        // this date filter.
        if(sortDateView == null) {
            sortDateView = new JobtitleSortView(mContext);
            sortDateView.setType(2);
            ArrayList<BaseKeyVauleInfo> list = (ArrayList<BaseKeyVauleInfo>) getDateData();
            sortDateView.bindData(list);
        }
        if (sortDatePopupWindow == null) {
            // Casts the context, so the date popup needs the presenter to be built with an
            // Activity.
            sortDatePopupWindow = new SortPopupWindow((Activity) mContext);
            sortDatePopupWindow.addView(sortDateView);
        }
        sortDatePopupWindow.showAsDropDown(mView.getDropDownView(),0,0);
    }

    private List<BaseKeyVauleInfo> getDateData() {
        return ConstantDataUtil.getDateData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectSortJobtitleEvent(Event.SelectSortJobtitleEvent event) {
        if(event != null) {
            int type = event.type;
            BaseKeyVauleInfo object = event.selectInfo;
            if(object == null) {
                return;
            }
            // Only type-2 selections are handled, and only once the popup exists; all other events
            // are ignored.
            if(2 == type && sortDatePopupWindow != null) {
                sortDatePopupWindow.dismissDialog();
                mView.setDate(object.name);
                // Code "4" opens the custom-range screen and waits for its event. Codes "1", "2"
                // and "3" set the end to now and the start to 7 days, one month or one year back,
                // then reload; any other code keeps the old start.
                if("4".equals(object.code)) {
                    IntentUtil.startDateRange(mContext);
                }else {
                    mEndTime = Util.getSimpleTime();
                    if("1".equals(object.code)) {
                        mStartTime = Util.getPastTime(Calendar.DAY_OF_MONTH , -7);
                    }else if("2".equals(object.code)) {
                        mStartTime = Util.getPastTime(Calendar.MONTH , -1);
                    }else if("3".equals(object.code)) {
                        mStartTime = Util.getPastTime(Calendar.YEAR , -1);
                    }
                    mView.refreshDateUI(true);
                    requestData();
                }
            }

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectDateRangeEvent(Event.SelectDateRangeEvent event) {
        if(event != null) {
            mStartTime = event.startTime;
            mEndTime = event.endTime;
            // The two ends are shown on separate lines; presets pass true to refreshDateUI and a
            // custom range passes false.
            mView.setDate(mStartTime + "\n" + mEndTime);
            mView.refreshDateUI(false);
            requestData();
        }
    }



    /**
     * 选择就诊人
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectedPatientEvent(Event.SelectedPatientEvent event) {
        // A patient delivered by this event replaces the current one and reloads its settled
        // orders.
        if (event != null) {
            PatientInfo info = event.info;
            selectPatient(info);
        }
    }

    private void getMyPatientList() {
        try {
            LoadingDialog.showDialog(mContext);
            HttpUtil.getMyPaitientList(LoginManager.getInstance().getAccessToken(), "1").subscribe(new GetMyPatientListSubscriber());
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    /**
     * 选中就诊人
     *
     * @param info
     */
    private void selectPatient(PatientInfo info) {
        // A null patient leaves the shown name, the current patient and the list unchanged.
        if (info == null) {
            return;
        }
        mView.setPatient(info.name);
        mDefaultPatientInfo = info;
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
            ResultInfo result = (ResultInfo) object;
            if (result != null) {
                List<PatientInfo> list = (List<PatientInfo>) result.result;
                if (!Util.isCollectionEmpty(list)) {
                    // Every patient flagged isDefault is selected in turn, and each selection
                    // starts a request, so with several flagged the last one stays current; with
                    // none flagged, no orders load.
                    for (PatientInfo patientInfo : list) {
                        if(patientInfo.isDefault) {
                            selectPatient(patientInfo);
                        }
                    }

                }
            }

        }
    }


}

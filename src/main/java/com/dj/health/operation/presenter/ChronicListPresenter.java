/*
 * Drives the chronic prescription list screen. It finds the account's default patient, loads that
 * patient's prescriptions page by page filtered by a date range and a status code, and handles the
 * apply, cancel and pay actions on each row. bindData must run first, because it attaches the
 * adapter listeners, sets the default range and fetches the patient list, and the reply to that
 * fetch picks the default patient and starts the first load. Every filter change and every submit
 * or cancel event goes through refreshData, which restarts at page 1. Status picks, patient picks
 * and submit or cancel notices arrive as EventBus events, so they reach this presenter only
 * between subscribe and unsubscribe.
 */
package com.dj.health.operation.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dj.health.R;
import com.dj.health.bean.BaseKeyVauleInfo;
import com.dj.health.bean.ChronicPrescInfo;
import com.dj.health.bean.GetChronicPrescList;
import com.dj.health.bean.PatientInfo;
import com.dj.health.constants.Event;
import com.dj.health.operation.inf.IChronicListContract;
import com.dj.health.tools.ConstantDataUtil;
import com.dj.health.tools.IntentUtil;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.tools.login.LoginManager;
import com.dj.health.utils.ToastUtil;
import com.dj.health.utils.Util;
import com.dj.health.views.JobtitleSortView;
import com.dj.health.views.dialog.SortPopupWindow;
import com.dj.health.views.dialog.TipsDialog;
import com.ha.cjy.common.ui.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.Subscription;

public class ChronicListPresenter implements IChronicListContract.IPresenter {
    private IChronicListContract.IView mView;
    private Context mContext;
    private SortPopupWindow sortStatusPopupWindow;
    private JobtitleSortView sortStatusView;
    /**
     * Status filter code sent with each list request. It starts empty and takes the code of the
     * status picked in the popup.
     */
    private String mType = "";
    /**
     * One-based page to request. refreshData resets it to 1, loadMore raises it, a failed
     * load-more lowers it again, and each reply replaces it with the server's currentPage.
     */
    private int page = 1;
    private int limit = 10;
    private List<ChronicPrescInfo> datas = new ArrayList<>();
    /**
     * Patient whose list is shown, set only through selectPatient. requestData and checkPatient
     * read its id, so if no patient has been chosen yet those calls throw inside their try blocks
     * and only the UI resets in the catch run.
     */
    private PatientInfo mDefaultPatientInfo;
    private boolean loadMore;
    /**
     * Handle of the latest list request, kept so refreshData can drop it before starting a new
     * one.
     */
    private Subscription mListSubscription;
    /**
     * Date bounds sent with list requests as strings from Util. bindData sets them and the date
     * picker replaces them.
     */
    private String mStartTime;
    private String mEndTime;
    /**
     * False while the eligibility request of checkPatient is in flight and true otherwise;
     * isCheckCompleted exposes it.
     */
    private boolean isCheckComplete = true;

    public ChronicListPresenter(IChronicListContract.IView view, Context context) {
        mView = view;
        mContext = context;
    }

    /**
     * Called from bindData, so rows do nothing until bindData has run. A row tap opens the
     * prescription detail by its id. A child view tap reads the Integer tag on that view: 1 runs
     * the eligibility check that leads to the apply screen, 0 asks before cancelling the row, 2
     * opens fast pay, and any other tag is ignored.
     */
    private void initData() {
        mView.getAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ChronicPrescInfo info = (ChronicPrescInfo) adapter.getItem(position);
                IntentUtil.startChronicDetail(mContext, info.id);

            }
        });

        mView.getAdapter().setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ChronicPrescInfo info = (ChronicPrescInfo) adapter.getItem(position);
                Integer type = (Integer) view.getTag();
                if (type == 1) {//申请
                    checkPatient();

                } else if (type == 0) {//取消
                    cancelConfirm(info.id);

                } else if (type == 2) {
                    IntentUtil.startFastPay(mContext);
                }
            }
        });
    }

    /**
     * 取消确定
     *
     * @param id
     */
    private void cancelConfirm(final String id) {
        // Nothing is sent until the user confirms; choosing cancel in the dialog does nothing.
        TipsDialog.showDialog(mContext)
                .hideLine()
                .setBtnClickListener(new TipsDialog.BtnClickListener() {
                    @Override
                    public void clickOk() {
                        cancel(id);
                    }

                    @Override
                    public void clickCancel() {

                    }
                })
                .bindData("确定取消订单吗？")
                .setCenter(true);
    }

    /**
     * 取消
     *
     * @param id
     */
    private void cancel(final String id) {

        try {
            LoadingDialog.showDialog(mContext).bindData("取消中...");
            HttpUtil.cancelChronicPresc(id).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    LoadingDialog.dismissDialog();
                }

                @Override
                public void onNext(Object o) {
                    LoadingDialog.dismissDialog();
                    ToastUtil.showToast(mContext, "取消成功");
                    // Success is announced as a CancelChronicEvent, which this presenter's own
                    // onCancelChronicEvent turns into a full reload, so the row is not edited
                    // here. A failure only closes the dialog.
                    EventBus.getDefault().post(new Event.CancelChronicEvent(id));
                }
            });
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }

    }

    @Override
    public void bindData(String id) {
        initData();
        // The range must be set before getMyPatientList, because that request's reply starts the
        // first list request, which sends these bounds.
        mStartTime = Util.getSimpleTime();
        mEndTime = Util.getTomorrowTime(1);
        mView.setStartDate(mStartTime);
        mView.setEndDate(mEndTime);
        getMyPatientList();
    }

    @Override
    public void clickSelectStartDate() {
        // refreshSelectUI takes a slot index used throughout this class: 0 for patient, 1 for
        // status, 2 for start date and 3 for end date. true marks the slot active, and a matching
        // false call clears it when the picker closes.
        mView.refreshSelectUI(2, true);
        showDateDialog(true);
    }

    @Override
    public void clickSelectEndDate() {
        mView.refreshSelectUI(3, true);
        showDateDialog(false);
    }


    private void setLoadMoreListener() {
        mView.getAdapter().setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        });
    }

    /**
     * Public so the adapter's load-more listener can call it. Example: after page 1 of 3 loads,
     * this requests page 2; if that fails, onError puts page back to 1, so the next attempt asks
     * for page 2 again.
     */
    public void loadMore() {
        ++page;
        loadMore = true;
        requestData();
    }

    private void requestData() {
        try {
            LoadingDialog.showDialog(mContext);

            mListSubscription = HttpUtil.getChronicPrescList(mDefaultPatientInfo.id + "", mStartTime, mEndTime, mType, limit, page)
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            LoadingDialog.dismissDialog();
                            // A failed refresh only stops the pull-to-refresh spinner and keeps
                            // the old rows. A failed load-more undoes the page increment and
                            // reports the failure to the adapter.
                            if (!loadMore) {
                                mView.getRefreshLayout().setRefreshing(false);
                            } else {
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
                                    // Replace mode: the reply's rows become the whole list, and
                                    // load-more stays on only while currentPage is below
                                    // totalPages. For example, 1 of 3 turns it on and 3 of 3 turns
                                    // it off. The listener is attached here rather than in
                                    // initData, so load-more cannot fire before a first successful
                                    // page.
                                    if (!loadMore) {
                                        mView.getRefreshLayout().setRefreshing(false);
                                        mView.getAdapter().setNewData(items);
                                        if (page < data.totalPages) {
                                            mView.getAdapter().setEnableLoadMore(true);
                                            setLoadMoreListener();
                                        } else {
                                            mView.getAdapter().setEnableLoadMore(false);
                                        }
                                    } else {
                                        // In append mode the list ends only when a reply holds no
                                        // rows. A non-empty page is appended, and the adapter is
                                        // told that loading finished.
                                        if (!Util.isCollectionEmpty(data.items)) {
                                            mView.getAdapter().addData(items);
                                            mView.getAdapter().loadMoreComplete();
                                        } else {
                                            mView.getAdapter().loadMoreEnd();
                                        }
                                    }


                                    // datas now shares the adapter's list, which updateOrder edits
                                    // in place.
                                    datas = mView.getAdapter().getData();
                                }
                            }
                        }


                    });
        } catch (Exception e) {
            // Covers failures while starting the request, including a missing patient. Both the
            // load-more footer and the refresh spinner are reset, because either mode may have
            // been running.
            LoadingDialog.dismissDialog();
            e.printStackTrace();
            mView.getAdapter().loadMoreComplete();
            mView.getRefreshLayout().setRefreshing(false);
        }
    }

    @Override
    public void refreshData() {

        // A refresh always restarts at page 1 in replace mode, so earlier pages are dropped. A
        // load-more still pending is dropped too, so its reply is not taken as this refresh's.
        if (mListSubscription != null) {
            mListSubscription.unsubscribe();
        }
        page = 1;
        loadMore = false;
        requestData();
    }

    @Override
    public boolean isCheckCompleted() {
        return isCheckComplete;
    }

    @Override
    public void clickSelectPatient() {
        mView.refreshSelectUI(0, true);
        IntentUtil.startChoosePatient(mContext, 1);
    }

    @Override
    public void clickSelectType() {
        mView.refreshSelectUI(1, true);
        showStatusDialog();
    }

    @Override
    public void clickApply() {
        checkPatient();
    }

    /**
     * 检测资质
     */
    private void checkPatient() {
        try {
            // The flag goes false for the request and returns to true on success, on error and on
            // a failure while starting. Only a successful reply opens the apply screen for the
            // current patient; an error just closes the dialog.
            isCheckComplete = false;
            LoadingDialog.showDialog(mContext, false);
            HttpUtil.checkChronicPatient(mDefaultPatientInfo.id + "").subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    isCheckComplete = true;
                    LoadingDialog.dismissDialog();
                }

                @Override
                public void onNext(Object o) {
                    LoadingDialog.dismissDialog();
                    isCheckComplete = true;
                    IntentUtil.startApplyChronic(mContext, mDefaultPatientInfo.id + "");
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
            isCheckComplete = true;
            LoadingDialog.dismissDialog();
        }

    }


    /**
     * Handles the patient list reply. Every patient flagged isDefault goes through selectPatient,
     * so with several defaults each one triggers a reload and the last one stays selected. With no
     * default, no list is loaded. An error only closes the dialog.
     */
    class GetMyPatientListSubscriber extends Subscriber {

        public GetMyPatientListSubscriber() {

        }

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
            ResultInfo resultInfo = (ResultInfo) o;
            if (resultInfo != null) {
                List<PatientInfo> patientInfos = (List<PatientInfo>) resultInfo.result;
                if (!Util.isCollectionEmpty(patientInfos)) {
                    for (PatientInfo info : patientInfos) {
                        if (info.isDefault) {
                            selectPatient(info);
                        }
                    }
                }
            }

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
     * Single path for changing the patient, used by the default-patient lookup and by the patient
     * event. A null patient leaves the screen unchanged; otherwise the name is shown, the patient
     * is stored and the list reloads from page 1.
     */
    private void selectPatient(PatientInfo info) {
        if (info == null) {
            return;
        }
        mView.setPatient(info.name);
        mDefaultPatientInfo = info;
        refreshData();
    }


    /**
     * The status view and its popup are built on first use and reused afterwards, so the status
     * data and the dismiss callback are set only once. Without a drop-down anchor from the view
     * nothing is shown. Any dismissal clears slot 1's highlight through the callback.
     */
    private void showStatusDialog() {
        if (mView.getDropDownView() == null) {
            return;
        }
        if (sortStatusView == null) {
            sortStatusView = new JobtitleSortView(mContext);
            sortStatusView.setType(1);
            sortStatusView.bindData((ArrayList<BaseKeyVauleInfo>) getStatusData());
        }
        if (sortStatusPopupWindow == null) {
            sortStatusPopupWindow = new SortPopupWindow((Activity) mContext);
            sortStatusPopupWindow.addView(sortStatusView);
            sortStatusPopupWindow.setCallback(new SortPopupWindow.PopupWindowCallback() {
                @Override
                public void onDismiss() {
                    mView.refreshSelectUI(1, false);
                }
            });
        }
        sortStatusPopupWindow.showAsDropDown(mView.getDropDownView(), 0, 0);
    }

    private List<BaseKeyVauleInfo> getStatusData() {
        return ConstantDataUtil.getChronicStatusData();
    }

    /**
     * Builds a new picker on every call. Confirming stores the date as a string from
     * Util.dateToStr in the start or end bound and reloads the list; cancelling only clears the
     * slot highlight.
     */
    private void showDateDialog(final boolean isStart) {
        new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                mView.refreshSelectUI(isStart ? 2 : 3, false);
                if (isStart) {
                    mStartTime = Util.dateToStr(date);
                    mView.setStartDate(mStartTime);
                } else {
                    mEndTime = Util.dateToStr(date);
                    mView.setEndDate(mEndTime);
                }
                refreshData();
            }
        })
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mView.refreshSelectUI(isStart ? 2 : 3, false);
                    }
                })
                .setCancelText("取消")
                .setSubmitText("确定")
                .isDialog(false)
                .setOutSideCancelable(false)
                .setBgColor(mContext.getResources().getColor(R.color.color_d2d4df))
                .setTitleBgColor(mContext.getResources().getColor(R.color.white))
                .setCancelColor(mContext.getResources().getColor(R.color.color_gray))
                .setSubmitColor(mContext.getResources().getColor(R.color.main_color))
                .build()
                .show();
    }

    /**
     * Status picks arrive as events. Only type 1, the type this class gives its status view, is
     * handled, and only once the popup exists, so such an event before showStatusDialog has ever
     * run is ignored. The picked name is shown, its code becomes mType and the list reloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectSortJobtitleEvent(Event.SelectSortJobtitleEvent event) {
        if (event != null) {
            int type = event.type;
            BaseKeyVauleInfo selectInfo = event.selectInfo;
            if (selectInfo == null) {
                return;
            }
            if (1 == type) {
                if (sortStatusPopupWindow != null) {
                    sortStatusPopupWindow.dismissDialog();
                    mView.setType(selectInfo.name);
                    mType = selectInfo.code;
                    refreshData();
                }
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectedPatientEvent(Event.SelectedPatientEvent event) {
        if (event != null) {
            // Patients chosen through this event take the same path as the default patient.
            selectPatient(event.info);

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubmitChronicEvent(Event.SubmitChronicEvent event) {
        if (event != null) {
            refreshData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCancelChronicEvent(Event.CancelChronicEvent event) {
        // Any cancel, including the one sent by cancel in this class, reloads the whole list from
        // page 1.
        if (event != null) {
            String id = event.id;
            refreshData();
        }
    }

    /**
     * 本地更新订单状态
     *
     * @param id
     * @param status
     */
    private void updateOrder(String id, String status) {
        // Updates the first row whose id matches, setting its status code and the label from
        // getStatusText, then hands the same list back to the adapter so it redraws. Later rows
        // with the same id are left alone. id must not be null, because equals is called on it.
        if (!Util.isCollectionEmpty(datas)) {
            int size = datas.size();
            for (int i = 0; i < size; i++) {
                ChronicPrescInfo info = datas.get(i);
                if (id.equals(info.id)) {
                    info.status = status;
                    info.status_name = getStatusText(status);
                    mView.getAdapter().setNewData(datas);
                    break;
                }
            }
        }
    }

    /**
     * Maps a numeric status string to its display label for codes -1 to 3. Text that does not
     * parse leaves status at -2, which matches no case, so the result is an empty string. For
     * example, "3" gives the pending-payment label and "x" gives "".
     */
    private String getStatusText(String value) {
        String text = "";
        int status = -2;
        try {
            status = Integer.valueOf(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (status) {
            case -1:
                text = "已取消";
                break;
            case 0:
                text = "待审核";
                break;
            case 1:
                text = "已开方";
                break;
            case 2:
                text = "已拒绝";
                break;
            case 3:
                text = "待支付";
                break;
        }
        return text;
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

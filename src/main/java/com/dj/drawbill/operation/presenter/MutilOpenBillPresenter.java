/*
 * Drives the screen for writing new orders, or editing an existing prescription, for one
 * reservation id. bindData loads the patient header and builds one fragment per order type. A new
 * bill gets every type fetched from the server; an edit gets only the type carried by the bill.
 * AddOrderTypeDataEvent and UpdateCyDataEvent posts are collected into ordersMap, keyed by order
 * type. clickSubmit turns the non-empty entries into the orders list and sends it to the create or
 * edit endpoint. The event handlers run only between subscriber() and unSubscriber().
 */
package com.dj.drawbill.operation.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.dj.drawbill.R;
import com.dj.drawbill.bean.BillBean;
import com.dj.drawbill.bean.DrugBean;
import com.dj.drawbill.bean.OrderTypeInfo;
import com.dj.drawbill.bean.ShowMedicalRecordRespInfo;
import com.dj.drawbill.bean.request.OpenDrugBillReqInfo;
import com.dj.drawbill.constants.Constants;
import com.dj.drawbill.constants.Event;
import com.dj.drawbill.operation.inf.IMultiOpenBillContract;
import com.dj.drawbill.tools.http.HttpUtil;
import com.dj.drawbill.tools.http.ResultInfo;
import com.dj.drawbill.ui.activity.MultiOpenBillActivity;
import com.dj.drawbill.ui.fragment.DrugFragment;
import com.dj.drawbill.ui.fragment.RadiateFragment;
import com.dj.drawbill.ui.fragment.SuperSoundFragment;
import com.dj.drawbill.ui.fragment.TreatmentFragment;
import com.ha.cjy.common.ui.base.BaseFragment;
import com.ha.cjy.common.ui.dialog.LoadingDialog;
import com.ha.cjy.common.util.ToastUtil;
import com.ha.cjy.common.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

/**
 * <pre>
 *     desc   : 开医嘱页面处理数据
 * </pre>
 */

public class MutilOpenBillPresenter implements IMultiOpenBillContract.IPresenter {

    private IMultiOpenBillContract.IView mView;
    private Context mContext;
    private List<OrderTypeInfo> orderTypeDatas = new ArrayList<>();
    private String reservationId;
    /**
     * Index into orderTypeDatas of the highlighted tab; -1 means no tab has been selected yet.
     */
    private int selectTabPosition = -1;
    /**
     * One request per order type. A later AddOrderTypeDataEvent for the same type replaces that
     * entry's orders instead of adding a second entry.
     */
    private HashMap<String, OpenDrugBillReqInfo> ordersMap = new HashMap<>();
    /**
     * Rebuilt from ordersMap on every submit; this is the list sent to the server.
     */
    private List<OpenDrugBillReqInfo> orders = new ArrayList<>();
    /**
     * Chooses the edit endpoint over the create endpoint and the detail title over the create
     * title.
     */
    private boolean isEdit;
    private BillBean billInfo;
    private OrderTypeInfo orderTypeInfo;

    public MutilOpenBillPresenter(IMultiOpenBillContract.IView mView, Context context) {
        this.mView = mView;
        this.mContext = context;
    }


    @Override
    public void bindData(String reservationId, BillBean billInfo, boolean isEdit) {
        this.billInfo = billInfo;
        this.reservationId = reservationId;
        this.isEdit = isEdit;
        // The patient header is requested in both modes.
        requestMedicalRecordDetail();
        if (!isEdit) {
            requestOrderType();
        } else {
            if (billInfo != null) {
                this.orderTypeInfo = billInfo.orderTypeInfo;
                // This event is not sticky, so the presenter sets its own title only if
                // subscriber() ran before bindData.
                EventBus.getDefault().post(new Event.UpdateTypeTitleEvent(billInfo.getOrderTypeName()));
            }
            // In edit mode the single type from the bill becomes the only tab and fragment.
            if (orderTypeInfo != null) {
                orderTypeDatas.add(orderTypeInfo);
                createFragments();
            }
        }
    }

    private void requestOrderType() {
        try {
            LoadingDialog.showDialog(mContext);
            HttpUtil.getOrdersByOrdertypeId(reservationId).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable throwable) {
                    throwable.printStackTrace();
                }

                @Override
                public void onNext(Object o) {
                    LoadingDialog.dismissDialog();
                    ResultInfo info = (ResultInfo) o;
                    orderTypeDatas = (List<OrderTypeInfo>) info.result;
                    if (!Util.isCollectionEmpty(orderTypeDatas)) {
                        createFragments();
                        mView.createOrderTypeView(orderTypeDatas);
                        // Selects the first tab once the tab views exist; clickOrderTypeTab needs
                        // orderTypeDatas to be filled.
                        clickOrderTypeTab(0);
                    }else{
                        ToastUtil.showToast(mContext,"暂无可下医嘱的类型数据");
                    }
                }
            });
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    /**
     * Appends fragments to the view's own list in the same order as orderTypeDatas, so tab i and
     * fragment i refer to the same order type. Each fragment gets the reservation id and its
     * OrderTypeInfo, plus the prescription number when a bill is present. For example, a type
     * whose uiName equals UI_NAME_CY gets a DrugFragment with MEDICINE_TYPE_CHINESE.
     */
    private void createFragments() {
        List<BaseFragment> fragments = mView.getFragments();
        int size = orderTypeDatas.size();
        for (int i = 0; i < size; i++) {
            OrderTypeInfo info = orderTypeDatas.get(i);
            String uiName = info.getUiName();
            BaseFragment fragment;
            Bundle args = new Bundle();
            args.putString(Constants.DATA_RESERVATIONID, reservationId);
            if (billInfo != null) {
                args.putString(Constants.DATA_PRESCNO, billInfo.getPrescNo());
            }
            args.putParcelable(Constants.DATA_INFO, info);
            if (Constants.UI_NAME_XY.equals(uiName)) {
                fragment = new DrugFragment();
                args.putInt(Constants.DATA_TYPE, Constants.MEDICINE_TYPE_WESTERN);
            } else if (Constants.UI_NAME_CY.equals(uiName)) {
                fragment = new DrugFragment();
                args.putInt(Constants.DATA_TYPE, Constants.MEDICINE_TYPE_CHINESE);
            } else if (Constants.UI_NAME_RIS.equals(uiName)) {
                fragment = new RadiateFragment();
            } else if (Constants.UI_NAME_US.equals(uiName)) {
                fragment = new SuperSoundFragment();
            } else if (Constants.UI_NAME_LIS.equals(uiName) || Constants.UI_NAME_OTHER.equals(uiName)) {
                fragment = new TreatmentFragment();
                args.putInt(Constants.DATA_TYPE, Constants.APPLY_BILL_TYPE_TREATMENT);
            } else {
                //其他
                fragment = new TreatmentFragment();
                args.putInt(Constants.DATA_TYPE, Constants.APPLY_BILL_TYPE_OTHER);
            }
            fragment.setArguments(args);
            fragments.add(fragment);
        }
        // Called only after every fragment is added, so the pager adapter sees the full list.
        mView.initViewPageAdapter();
    }

    @Override
    public void clickOrderTypeTab(int position) {
        // Unhighlights the previous tab before highlighting the new one. For example, moving from
        // 0 to 2 calls refreshOrderTypeUI(0, false) and then refreshOrderTypeUI(2, true). position
        // must be a valid index into orderTypeDatas.
        if (selectTabPosition != -1) {
            OrderTypeInfo info = orderTypeDatas.get(selectTabPosition);
            mView.refreshOrderTypeUI(selectTabPosition, false, info);
        }

        selectTabPosition = position;
        OrderTypeInfo info = orderTypeDatas.get(selectTabPosition);
        mView.refreshOrderTypeUI(selectTabPosition, true, info);
    }

    @Override
    public void clickSubmit() {
        // Nothing is sent when createOrders finds no entries; it has already shown a toast in that
        // case.
        boolean createOrders = createOrders();
        if (createOrders) {
            if (!isEdit) {
                submit();
            } else {
                edit();
            }
        }
    }

    private boolean createOrders() {
        // Clearing first keeps repeated submits from sending an entry twice.
        orders.clear();
        if (ordersMap != null && ordersMap.size() > 0) {
            // Keeps only types that have at least one order. HashMap iteration order is
            // unspecified, so the order of entries in the request is too.
            for (String key : ordersMap.keySet()) {
                OpenDrugBillReqInfo orderTypeData = ordersMap.get(key);
                if (orderTypeData != null) {
                    if (!Util.isCollectionEmpty(orderTypeData.orders)) {
                        orders.add(orderTypeData);
                    }
                }
            }

            if (Util.isCollectionEmpty(orders)) {
                ToastUtil.showToast(mContext, "没有任何的开单数据，请先添加");
            } else {
                return true;
            }
        } else {
            ToastUtil.showToast(mContext, "没有任何的开单数据，请先添加");
        }
        return false;
    }


    private void submit() {
        try {
            LoadingDialog.showDialog(mContext);
            // Integer.valueOf throws NumberFormatException for a non-numeric reservation id; the
            // catch below closes the dialog.
            HttpUtil.openOrdersByOrdertype(Integer.valueOf(reservationId), orders).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable throwable) {
                    throwable.printStackTrace();
                }

                @Override
                public void onNext(Object o) {
                    LoadingDialog.dismissDialog();
                    ToastUtil.showToast(mContext, "提交成功");
                    // The event makes a subscribed IndexPresenter reload its list before this
                    // screen closes.
                    EventBus.getDefault().post(new Event.SubmitBillSuccess());
                    finish();
                }
            });
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    private void edit() {
        try {
            LoadingDialog.showDialog(mContext);
            // Same body as submit, but addressed to the bill's prescription number.
            HttpUtil.editPrescNo(billInfo.getPrescNo(), Integer.valueOf(reservationId), orders).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable throwable) {
                    throwable.printStackTrace();
                }

                @Override
                public void onNext(Object o) {
                    LoadingDialog.dismissDialog();
                    ToastUtil.showToast(mContext, "保存成功");
                    EventBus.getDefault().post(new Event.SubmitBillSuccess());
                    finish();
                }
            });
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }

    }

    /**
     * Closes the screen only when the context is an Activity; otherwise nothing happens.
     */
    private void finish() {
        if (mContext != null && mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }


    private void requestMedicalRecordDetail() {
        try {
            LoadingDialog.showDialog(mContext);
            HttpUtil.findMedicalRecord(reservationId).subscribe(new FindMedicalRecordDetailSubscriber());
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }


    /**
     * Non-static inner class, so it can reach mView. It fills the patient header and ignores a
     * null result or a null body.
     */
    class FindMedicalRecordDetailSubscriber extends Subscriber {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
        }

        @Override
        public void onNext(Object o) {
            LoadingDialog.dismissDialog();
            ResultInfo resultInfo = (ResultInfo) o;
            if (resultInfo != null) {
                ShowMedicalRecordRespInfo responseInfo = (ShowMedicalRecordRespInfo) resultInfo.result;
                if (responseInfo != null) {
                    mView.setPatientInfo(responseInfo.patient);
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddOrderTypeDataEvent(Event.AddOrderTypeDataEvent subscriber) {
        // The event's orderType is the map key. The first event for a type creates the request
        // with the parsed reservation id; later ones replace its orders list, so the latest list
        // wins.
        if (subscriber != null) {
            String orderType = subscriber.orderType;
            List<DrugBean> orders = subscriber.orders;
            OpenDrugBillReqInfo orderTypeData = ordersMap.get(orderType);
            if (orderTypeData == null) {
                orderTypeData = new OpenDrugBillReqInfo();
                orderTypeData.setReservationId(Integer.valueOf(reservationId));
                orderTypeData.setOrderType(orderType);
                orderTypeData.setOrders(orders);
                ordersMap.put(orderType, orderTypeData);
            } else {
                orderTypeData.setOrderType(orderType);
                orderTypeData.setOrders(orders);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateTypeTitleEvent(Event.UpdateTypeTitleEvent subscriber) {
        // The title is set only when the view is a MultiOpenBillActivity. The title string
        // resource differs between create and edit mode, with the event's title inserted into it.
        if (subscriber != null && mView != null && mView instanceof MultiOpenBillActivity) {
            String title;
            if (!isEdit) {
                title = mContext.getString(R.string.txt_multi_open_bill_title, subscriber.title);
            } else {
                title = mContext.getString(R.string.txt_multi_open_bill_detail_title, subscriber.title);
            }
            ((MultiOpenBillActivity) mView).setTitle(title);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateCyDataEvent(Event.UpdateCyDataEvent subscriber) {
        if (subscriber != null) {
            OpenDrugBillReqInfo info = subscriber.reqInfo;
            if (info != null) {
                String orderType = info.orderType;
                OpenDrugBillReqInfo orderTypeData = ordersMap.get(orderType);
                // Copies total and remark into the entry already in ordersMap for that order type.
                // If no AddOrderTypeDataEvent has created that entry yet, the update is dropped.
                if (orderTypeData != null) {
                    orderTypeData.total = info.total;
                    orderTypeData.remark = info.remark;
                }
            }
        }
    }


    /**
     * 注册事件订阅者。
     */
    @Override
    public void subscriber() {
        EventBus.getDefault().register(this);
    }

    /**
     * 注销事件订阅者。
     */
    @Override
    public void unSubscriber() {
        EventBus.getDefault().unregister(this);
    }
}

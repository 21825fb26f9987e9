/*
 * Lists a patient's unsettled orders and starts payment, either for one order or for a merged
 * selection of several. On construction it fetches the user's patients, picks the default one and
 * loads that patient's orders. Edit mode (mIsEdit) turns on merged payment. In edit mode, item
 * taps rebuild a pending summary in amount, orderNos and hasDrug, and clickPay passes that summary
 * to the confirm-payment screen. Orders whose charge_flag is "0" open FastPayDialog instead of
 * being paid. Patient-selection and settle-list events posted on EventBus reload the list once
 * subscribe() has registered the presenter.
 */
package com.dj.health.operation.presenter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.dj.health.R;
import com.dj.health.adapter.SettleAdapter;
import com.dj.health.bean.PatientInfo;
import com.dj.health.bean.SettleInfo;
import com.dj.health.constants.Event;
import com.dj.health.operation.inf.IFastPayContract;
import com.dj.health.tools.IntentUtil;
import com.dj.health.tools.SettleUtil;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.tools.login.LoginManager;
import com.dj.health.utils.ToastUtil;
import com.dj.health.utils.Util;
import com.dj.health.views.dialog.FastPayDialog;
import com.ha.cjy.common.ui.dialog.LoadingDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

public class FastPayPresenter implements IFastPayContract.IPresenter {
    private Context mContext;
    private IFastPayContract.IView mView;
    private PatientInfo mDefaultPatientInfo;
    /**
     * True while merged payment is active; it blocks changing patient and changes what an item tap
     * does.
     */
    private boolean mIsEdit;
    /**
     * amount, orderNos and hasDrug form the pending payment read by clickPay; they are filled
     * either from a single order or from the merged selection.
     */
    private String amount;
    private boolean hasDrug;
    private String orderNos;

    public FastPayPresenter(Context context, IFastPayContract.IView view){
        this.mContext = context;
        this.mView = view;
        initData();
    }

    private void initData() {
        getMyPatientList();
        mView.getAdapter().setCallback(new SettleAdapter.ClickCallback() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int position) {
                List<SettleInfo> list = mView.getAdapter().getData();
                if (Util.isCollectionEmpty(list)) {
                    return;
                }
                SettleInfo selectedInfo = list.get(position);
                // In edit mode a tap only refreshes the merged summary from the adapter's
                // selection map. Outside edit mode it opens the order's detail, which needs
                // mDefaultPatientInfo to be set.
                if (mIsEdit) {
                    if("0".equals(selectedInfo.charge_flag)){
                        FastPayDialog.showDialog(mContext);
                    }else {
                        onEditItemClick();
                    }
                } else {
                    IntentUtil.startSettleDetail(mContext,selectedInfo.charge_flag, mDefaultPatientInfo.id + "", selectedInfo.order_no);
                }

            }

            @Override
            public void onItemChildClick(RecyclerView.ViewHolder vh, int id, int position) {
                List<SettleInfo> list = mView.getAdapter().getData();
                if (Util.isCollectionEmpty(list)) {
                    return;
                }
                SettleInfo selectedInfo = list.get(position);

                // This button path pays a single order whether or not edit mode is on, and it
                // overwrites any merged summary with this one order's values.
                if("0".equals(selectedInfo.charge_flag)){
                    FastPayDialog.showDialog(mContext);
                }else {
                    //跳转确认支付界面
                    amount = selectedInfo.amount;
                    List<SettleInfo> temp = new ArrayList<>();
                    temp.add(selectedInfo);
                    // The order is wrapped in a one-element list so the same drug check used for
                    // merged selections applies.
                    hasDrug = SettleUtil.hasDrug(temp);
                    orderNos = selectedInfo.order_no;
                    clickPay();

                }

            }


        });
    }


    /**
     * Rebuilds the merged-payment summary from the adapter's selection map. Example: selected
     * orders A1 at "12.5" and B2 at "7.5" give orderNos "A1,B2", amount "20.0" and count "2"; the
     * amounts are summed exactly. An empty selection hides the edit view and yields "0", "" and
     * "0".
     */
    private void onEditItemClick() {
        try {
            StringBuffer sbOrderNos = new StringBuffer();
            BigDecimal amountTotal = BigDecimal.ZERO;
            int amountNum = 0;
            List<SettleInfo> selectedList = new ArrayList<>();
            Map<SettleInfo, Boolean> selectedData = mView.getAdapter().getSelectedData();
            if (selectedData != null && selectedData.size() > 0) {
                for (Map.Entry<SettleInfo, Boolean> entry : selectedData.entrySet()) {
                    SettleInfo key = entry.getKey();
                    boolean isSelected = entry.getValue();
                    // Only entries whose value is true count; entries mapped to false stay in the
                    // map but are skipped.
                    if (isSelected) {
                        selectedList.add(key);
                    }
                }
            }

            if (Util.isCollectionEmpty(selectedList)) {
                hasDrug = false;
                mView.showEditView(false);
            } else {

                hasDrug = SettleUtil.hasDrug(selectedList);
                mView.showEditView(true);
                amountNum = selectedList.size();
                for (int i = 0; i < amountNum; i++) {
                    SettleInfo tempInfo = selectedList.get(i);
                    sbOrderNos.append(tempInfo.order_no);
                    if (i != amountNum - 1) {
                        sbOrderNos.append(",");
                    }
                    // Building BigDecimal from the amount string keeps cents exact. A non-numeric
                    // amount throws; the catch then leaves amount and orderNos at their earlier
                    // values, although hasDrug may already have changed.
                    amountTotal = amountTotal.add(new BigDecimal(tempInfo.amount));
                }
            }

            amount = amountTotal+"";
            orderNos = sbOrderNos.toString();

            mView.setSelectedCount(amountNum+"",amountTotal+"");


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getMyPatientList() {
        try {
            LoadingDialog.showDialog(mContext);
            // Fetches the logged-in user's patients with an empty second argument;
            // GetMyPatientListSubscriber then picks the default patient and loads that patient's
            // orders.
            HttpUtil.getMyPaitientList(LoginManager.getInstance().getAccessToken(), "")
                    .subscribe(new GetMyPatientListSubscriber());
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }


    @Override
    public void clickChoosePatient() {
        // Changing patient during a merged payment is refused with a toast, because the selection
        // belongs to the current patient's list.
        if (mIsEdit) {
            ToastUtil.showToast(mContext, "正在进行合并支付，请取消后再操作");
        } else {
            IntentUtil.startChoosePatient(mContext, 1);
        }
    }


    private void finish(){
        if(mContext!=null && mContext instanceof Activity){
            ((Activity)mContext).finish();
        }
    }

    @Override
    public boolean isEdit() {
        return mIsEdit;
    }

    @Override
    public void requestData(boolean isToast) {
        // Leaving edit mode first clears the adapter's selection, so no selection from the old
        // list carries over into the new one.
        setEdit(false);
        mView.showEditView(false);
        try {
            starRefresh();
            LoadingDialog.showDialog(mContext);
            // If no patient has been chosen yet, reading mDefaultPatientInfo.id throws, and the
            // catch stops the spinner and the dialog.
            HttpUtil.getUnsettledOrders(String.valueOf(mDefaultPatientInfo.id), isToast)
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            stopRefresh();
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(Object o) {
                            stopRefresh();
                            LoadingDialog.dismissDialog();

                            ResultInfo result = (ResultInfo)o;
                            if(result!=null){
                                List<SettleInfo> list = (List<SettleInfo>)result.result;
                                // An empty result shows the empty view and hides the merged-pay
                                // action.
                                if(Util.isCollectionEmpty(list)){
                                    mView.setEmptyView(true);
                                    mView.showTogetherAction(false);
                                }else{

                                    mView.setEmptyView(false);
                                    mView.showTogetherAction(true);
                                    refreshData(list);
                                }
                            }
                        }
                    });

        } catch (Exception e) {
            stopRefresh();
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }


    private void starRefresh(){
        if(mView.getRefreshLayout()!=null){
            mView.getRefreshLayout().setRefreshing(true);
        }
    }

    private void stopRefresh(){
        if(mView.getRefreshLayout()!=null){
            mView.getRefreshLayout().setRefreshing(false);
        }
    }

    private void refreshData(List<SettleInfo> list) {
        mView.getAdapter().setData(list);
        mView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void clickEdit() {
        // The same button toggles edit mode: it enters edit mode, or leaves it through complete(),
        // and the label is updated in both cases.
        if (!mIsEdit) {
            setEdit(true);
        } else {
            complete();
        }
        setRightText();
    }

    @Override
    public void clickPay() {
        IntentUtil.startConfirmFastPay(mContext,mDefaultPatientInfo.id+"",amount,orderNos,hasDrug);
    }

    @Override
    public void complete() {
        setEdit(false);
        mView.showEditView(false);
        setRightText();
    }

    public void setEdit(boolean isEdit) {
        mIsEdit = isEdit;
        // The adapter is told the mode and redrawn before resetData runs when edit mode is turned
        // off.
        mView.getAdapter().setIsEdit(mIsEdit);
        mView.getAdapter().notifyDataSetChanged();
        if (!isEdit) {
            mView.getAdapter().resetData();
        }
    }

    public void setRightText() {
        String text = getRightText();
        mView.setRightText(text);
    }

    private String getRightText() {
        String pay = mContext.getString(R.string.txt_pay_together);
        // In edit mode the button shows the cancel label; otherwise it shows the merged-pay label.
        return mIsEdit ? mContext.getString(R.string.txt_pay_together_cancel) : pay;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectedPatientEvent(Event.SelectedPatientEvent event) {
        if (event != null) {
            // The new patient replaces the current one, and the list is reloaded with isToast set
            // to true.
            this.mDefaultPatientInfo = event.info;
            mView.setPatient(mDefaultPatientInfo.name);
            requestData(true);
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateSettleListEvent(Event.UpdateSettleListEvent event) {
        if (event != null) {
            // Edit mode is closed before the reload so the old selection and edit view are
            // cleared.
            complete();
            requestData(event.isToast);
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


    class GetMyPatientListSubscriber extends Subscriber {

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
            ResultInfo result = (ResultInfo)o;
            if(result!=null){
                List<PatientInfo> list = (List<PatientInfo>)result.result;
                if(!Util.isCollectionEmpty(list)){
                    for(PatientInfo info : list){
                        // The first patient marked as default is used and the loop stops there. If
                        // no patient is marked default, nothing is selected, no orders are loaded
                        // and no toast is shown.
                        if(info.isDefault){
                            mDefaultPatientInfo = info;
                            mView.setPatient(mDefaultPatientInfo.name);
                            requestData(true);
                            return;
                        }
                    }
                }else{
                    // Empty and null results show the same toast, and no patient is set.
                    ToastUtil.showToast(mContext, "暂无就诊人数据");
                }
            }else{
                ToastUtil.showToast(mContext, "暂无就诊人数据");
            }


        }


    }

}

/*
 * Loads and shows the detail of a patient's unsettled orders and hands payment to a confirm-pay
 * screen. bindData stores the charge flag, patient id and order numbers, then fetches the detail.
 * The response fills the view and caches the amount and drug flag that clickPay later passes on.
 * Between subscribe() and unsubscribe(), an UpdateSettleListEvent closes the hosting Activity.
 */
package com.dj.health.operation.presenter;

import android.app.Activity;
import android.content.Context;

import com.dj.health.bean.SettleInfo;
import com.dj.health.bean.response.GetUnsettledOrderDetailRespInfo;
import com.dj.health.constants.Event;
import com.dj.health.operation.inf.ISettleDetailContract;
import com.dj.health.tools.IntentUtil;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.ha.cjy.common.ui.dialog.LoadingDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

public class SettleDetailPresenter implements ISettleDetailContract.IPresenter {

    private ISettleDetailContract.IView mView;
    private Context mContext;
    private String chargeFlag;
    private String patientId;
    private String orderNos;
    /**
     * Filled from the detail response; until that arrives, clickPay passes false for it and null
     * for amount.
     */
    private boolean hasDrug;
    private List<SettleInfo> detail;
    private String amount;

    public SettleDetailPresenter(Context context, ISettleDetailContract.IView view) {
        mContext = context;
        mView = view;
        initData();
    }

    private void initData() {

    }

    private void finish() {
        // Only an Activity context can be finished; any other context leaves the screen open.
        if (mContext != null && mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateSettleListEvent(Event.UpdateSettleListEvent event) {
        if (event != null) {
            // Any settle-list update event closes this detail screen.
            finish();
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

    @Override
    public void clickPay() {
        // Uses the amount and drug flag cached from the last detail response, so it depends on
        // requestData having completed.
        IntentUtil.startConfirmFastPay(mContext, patientId, amount, orderNos,hasDrug);
    }

    @Override
    public void bindData(String flag, String patientId, String orderNos) {
        this.chargeFlag = flag;
        this.patientId = patientId;
        this.orderNos = orderNos;
        requestData();
    }


    private void requestData() {
        try {
            // The dialog is closed on every outcome: in onError, in onNext, or when building the
            // request throws.
            LoadingDialog.showDialog(mContext);
            HttpUtil.getUnsettledOrderDetail(patientId, orderNos)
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
                            if (result != null) {
                                GetUnsettledOrderDetailRespInfo info = (GetUnsettledOrderDetailRespInfo) result.result;
                                detail = info.detail;
                                // The server sends the drug flag as a string; only "1" counts as
                                // true, and any other value, including null, gives false.
                                hasDrug = "1".equals(info.isDrug);
                                amount = info.order_amount;
                                mView.setOrderDetail(info);
                            }
                        }
                    });
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

}

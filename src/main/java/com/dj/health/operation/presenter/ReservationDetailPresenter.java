/*
 * Drives a reservation detail or payment screen by loading the reservation's details from the
 * server and pushing them into the view, then running cancel, pay, appeal and status actions
 * against that data. bindData stores the reservation and starts the detail request;
 * GetReservationDetailSubscriber caches the response in result, replaces mReservationInfo with the
 * server copy and starts a payment countdown while the status is paying. Cancel, pay and status
 * actions do nothing until result is non-null, so they wait for the first successful detail load.
 * Payment outcomes and cancel confirmations arrive as EventBus events, so subscribe must run
 * before they are posted and unsubscribe must run on teardown.
 */
package com.dj.health.operation.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.bean.ReservationInfo;
import com.dj.health.bean.request.RejectSeenReqInfo;
import com.dj.health.bean.response.GetMoneyUrlRespInfo;
import com.dj.health.bean.response.PayRespInfo;
import com.dj.health.bean.response.ShowMedicalRecordRespInfo;
import com.dj.health.constants.Constants;
import com.dj.health.constants.Event;
import com.dj.health.operation.inf.IReservationDetailContract;
import com.dj.health.tools.HelpMangaer;
import com.dj.health.tools.IntentUtil;
import com.dj.health.tools.ReservationUtil;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.MyTransformerUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.tools.pay.PayManager;
import com.dj.health.tools.pay.PayModel;
import com.dj.health.ui.activity.ConfirmPayActivity;
import com.dj.health.ui.activity.ReservationDetailActivity;
import com.dj.health.utils.CLog;
import com.dj.health.utils.JsonUtil;
import com.dj.health.utils.ToastUtil;
import com.dj.health.utils.Util;
import com.dj.health.views.dialog.CancelReservationDialog;
import com.dj.health.views.dialog.CountdownDialog;
import com.ha.cjy.common.ui.dialog.LoadingDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

/**
 * 预约详情-presenter层
 **/

public class ReservationDetailPresenter implements IReservationDetailContract.IPresenter {
    /**
     * Used both as a plain Context and, after instanceof checks, as an Activity or
     * ConfirmPayActivity; the balance button logic only runs when it is a ConfirmPayActivity.
     */
    private Context mContext;
    private IReservationDetailContract.IView mView;
    /**
     * Starts as the bound reservation and is replaced after each detail response and by
     * UpdateReservationEvent; its id and reservationNo key every request.
     */
    private ReservationInfo mReservationInfo;
    /**
     * Non-null while a countdown dialog is showing; startCountdown checks it so a repeated paying
     * response does not open a second dialog.
     */
    private CountdownDialog countdownDialog;
    /**
     * Detail response; stays null until the first successful load and gates cancelReservation,
     * clickAction, clickPay and showRefuseReason.
     */
    private ShowMedicalRecordRespInfo result;
    /**
     * Pay channel code compared against "BAL", "ALI_APP" and "WX_APP"; null until clickPayType is
     * called.
     */
    private String mPayType;
    /**
     * Set by PaySubscriber; payResult reads its outTradeNo and sends an empty string if no
     * third-party pay response was stored.
     */
    private PayRespInfo payRespInfo;
    /**
     * Only the initializer assigns it in this class, so getBalance takes the visible-button
     * branch.
     */
    private boolean isShowMoney = true;
    /**
     * Latest balance response, written by getMoney and read by refreshMoneyUI.
     */
    private GetMoneyUrlRespInfo moneyRespInfo;

    public ReservationDetailPresenter(Context context, IReservationDetailContract.IView view) {
        mContext = context;
        mView = view;
    }

    /**
     * Sends the type as a string to the balance endpoint; a successful non-null result is cached
     * and the button refreshed, while errors are only logged and leave the button as it was.
     */
    private void getMoney(int type) {
        if (mReservationInfo == null) {
            return;
        }
        try {
            //请求余额
            HttpUtil.getBalance(String.valueOf(type)).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();

                }

                @Override
                public void onNext(Object o) {
                    ResultInfo resultInfo = (ResultInfo) o;
                    if (resultInfo != null) {
                        GetMoneyUrlRespInfo result = (GetMoneyUrlRespInfo) resultInfo.result;
                        if (result != null) {
                            moneyRespInfo = result;
                            refreshMoneyUI();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats available_balance with Util.getPercentString2Point into the button label and enables
     * it, then selects "BAL", so a balance response overrides any pay type chosen before it
     * arrived.
     */
    private void refreshMoneyUI() {
        if (mContext != null && mContext instanceof ConfirmPayActivity) {
            TextView btnPayMoney = ((ConfirmPayActivity) mContext).getBtnPayMoney();
            String format = mContext.getString(R.string.txt_pay_money,
                    Util.getPercentString2Point(moneyRespInfo.available_balance));
            btnPayMoney.setText(format);
            btnPayMoney.setEnabled(true);
            btnPayMoney.setClickable(true);
            btnPayMoney.setTextColor(mContext.getResources().getColor(R.color.color_find_doctor));
            clickPayType("BAL");//默认选择余额支付
        }
    }

    /**
     * Does anything only when Util.isJyfy is true and the context is a ConfirmPayActivity; on
     * other screens no balance request is made.
     */
    public void getBalance(int type) {
        if (Util.isJyfy(mContext)) {
            if (mContext != null && mContext instanceof ConfirmPayActivity) {
                TextView btnPayMoney = ((ConfirmPayActivity) mContext).getBtnPayMoney();
                if (isShowMoney) {
                    btnPayMoney.setVisibility(View.VISIBLE);
                    getMoney(type);
                } else {
                    btnPayMoney.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void bindData(ReservationInfo info) {
        mReservationInfo = info;
        // The detail subscriber dismisses this dialog on both success and error. With a null
        // reservation no request is sent, so no dialog is shown.
        if (info != null) {
            LoadingDialog.showDialog(mContext);
        }
        // Returns at once when info is null, which is why the dialog above is skipped in that
        // case.
        requestReservationDetail();
        // Runs independently of the detail request, so the balance can be shown before the detail
        // arrives.
        getBalance(0);
    }

    @Override
    public void clickRefuse() {

    }

    @Override
    public void clickCancel() {
        // Skipping a finishing activity avoids attaching a dialog to a window that is going away.
        if (mContext != null && mContext instanceof Activity) {
            boolean finishing = ((Activity) mContext).isFinishing();
            if (finishing) {
                return;
            }
            // Only shows the confirmation dialog; the cancellation request runs when a
            // CancelReservationEvent reaches onCancelReservationEvent.
            CancelReservationDialog.showDialog(mContext);
        }
    }

    @Override
    public void clickAppeal() {
        // An appealStatus of -1 gives the refund appeal title, any other value the appeal details
        // title; exceptions, such as a null reservation, are caught and logged.
        try {
            String title = "退费申诉";
            if (mReservationInfo.appealStatus != -1) {
                title = "申诉详情";
            }
            HelpMangaer.getInstance().requestAppealUrl(mContext, String.valueOf(mReservationInfo.id), title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only after the detail has loaded, and shows a "cancelling" loading text until either
     * subscriber callback dismisses it.
     */
    private void cancelReservation() {
        if (result == null) {
            return;
        }
        try {
            LoadingDialog.showDialog(mContext).bindData("取消中...");
            // The Czyy variant cancels by reservationNo on the new endpoint, every other variant
            // by numeric id; both handle success the same way.
            if (Util.isCzyy(mContext)) {
                HttpUtil.cancelReservationNew(mReservationInfo.reservationNo).subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingDialog.dismissDialog();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Object o) {
                        LoadingDialog.dismissDialog();
                        ToastUtil.showToast(mContext, "取消预约成功");
                        // Posting RefreshRecordListEvent lets screens listening for it reload
                        // their record lists before this screen closes.
                        EventBus.getDefault().post(new Event.RefreshRecordListEvent());
                        finish();
                    }
                });
            } else {
                HttpUtil.cancelReservation(mReservationInfo.id).subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingDialog.dismissDialog();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Object o) {
                        LoadingDialog.dismissDialog();
                        ToastUtil.showToast(mContext, "取消预约成功");
                        EventBus.getDefault().post(new Event.RefreshRecordListEvent());
                        finish();
                    }
                });
            }
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    /**
     * Closes the screen only when the context is an Activity; otherwise it does nothing.
     */
    private void finish() {
        if (mContext != null && mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }

    @Override
    public void clickAction(View view) {
        // The view's tag carries the status code of the tapped action; a missing view or tag, or
        // an unloaded detail, makes the tap a no-op.
        if (result == null) {
            return;
        }
        ReservationInfo info = mReservationInfo;
        if (view == null) {
            return;
        }
        Object tag = view.getTag();
        if (tag == null) {
            return;
        }
        int status = (int) tag;
        ReservationUtil.clickAction(mContext, info, status);
    }

    @Override
    public void clickPayType(String type) {
        mPayType = type;
        // Keeps the stored pay type and the view's highlighted option in step.
        mView.setSelectPay(mPayType);
    }


    @Override
    public void clickPay() {
        if (result == null) {
            return;
        }
        try {
            LoadingDialog.showDialog(mContext);
            // Balance payment settles on the server in one call, so success goes straight to
            // paySuccess; other channels need an SDK step started by PaySubscriber.
            if ("BAL".equals(mPayType)) {
                HttpUtil.payByBalance(mReservationInfo.id).subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingDialog.dismissDialog();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Object o) {
                        LoadingDialog.dismissDialog();
                        ResultInfo resultInfo = (ResultInfo) o;
                        paySuccess();
                    }
                });
            } else {
                HttpUtil.pay(mReservationInfo.id, mPayType).subscribe(new PaySubscriber());
            }
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    /**
     * Stores payRespInfo so a later payResult can send its outTradeNo, then hands callback to the
     * matching SDK: raw for Alipay, parsed from JSON into ReturnDataBean for WeChat. The SDK
     * result returns later through onPayResultEvent.
     */
    class PaySubscriber extends Subscriber {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }

        @Override
        public void onNext(Object o) {
            LoadingDialog.dismissDialog();
            ResultInfo resultInfo = (ResultInfo) o;
            if (resultInfo != null) {
                payRespInfo = (PayRespInfo) resultInfo.result;
                String callback = payRespInfo.callback;
                if (mPayType.equals("ALI_APP")) {
                    PayManager.getInstance().aliPay((Activity) mContext, callback);
                } else if (mPayType.equals("WX_APP")) {
                    PayModel.ReturnDataBean returnDataBean = JsonUtil.parsData(callback, PayModel.ReturnDataBean.class);
                    PayManager.getInstance().wxPay(returnDataBean);
                } else if (mPayType.equals("BAL")) {
                    IntentUtil.startReservationDetail(mContext, mReservationInfo);
                }
            }
        }
    }

    /**
     * Dismisses the loading dialog on both success and error so the one shown by bindData or
     * clickPay never stays on screen.
     */
    class GetReservationDetailSubscriber extends Subscriber {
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
                result = (ShowMedicalRecordRespInfo) resultInfo.result;
                // Replacing the bound reservation with the server copy means later cancel, pay and
                // appeal calls use current status and ids.
                mReservationInfo = result.reservation;
                mView.setPatientInfo(result.patient);
                CLog.e("预约对象", JsonUtil.objectToString(result.reservation));
                mView.setReservationInfo(result.reservation);
                mView.setMedicalRecord(result.medicalRecord);
                // Runs after result is assigned because showRefuseReason reads result.reject.
                showRefuseReason();
                // A paying status starts the countdown; startCountdown ignores repeats while a
                // dialog exists.
                if (Constants.PAYING.equals(result.reservation.status)) {
                    startCountdown();
                }
            }
        }
    }

    private void requestReservationDetail() {
        // Nothing to look up without a reservation; the caller's loading dialog then stays unless
        // dismissed elsewhere.
        if (mReservationInfo == null) {
            return;
        }
        try {
            HttpUtil.findReservationDetail(mReservationInfo.id).subscribe(new GetReservationDetailSubscriber());
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    /**
     * Reports the outcome string ("SUCCESS" or "FAIL") with the reservation id and trade number;
     * the reply is ignored and errors are only logged.
     */
    private void payResult(String result) {
        try {
            String outTradeNo = payRespInfo != null ? payRespInfo.outTradeNo : "";
            HttpUtil.payResult(String.valueOf(mReservationInfo.id), outTradeNo, result).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onNext(Object o) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order: toast, report success, ask record lists to refresh, open a fresh detail screen with
     * the true flag, then close this one.
     */
    private void paySuccess() {
        ToastUtil.showToast(mContext, "支付成功");
        payResult("SUCCESS");
        EventBus.getDefault().post(new Event.RefreshRecordListEvent());
        IntentUtil.startReservationDetail(mContext, mReservationInfo, true);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorEvent(Event.ErrorEvent event) {
        if (event != null && mContext != null) {
            int code = event.code;
            GetMoneyUrlRespInfo balance = event.balance;
            // A no-balance error code opens the charge screen with the balance data from the event
            // and the value 2.
            if (code == MyTransformerUtil.CODE_NO_BALANCE) {
                IntentUtil.startCharge(mContext, balance, 2);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResultEvent(Event.PayResultEvent event) {
        if (event != null) {
            // 1 is success, 2 failure and 3 user cancellation; both 2 and 3 report "FAIL" to the
            // server, and any other value is ignored.
            switch (event.result) {
                case 1:
                    paySuccess();
                    break;
                case 2:
                    ToastUtil.showToast(mContext, "支付失败");
                    payResult("FAIL");
                    break;
                case 3:
                    ToastUtil.showToast(mContext, "取消支付");
                    payResult("FAIL");
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSigninEvent(Event.SigninEvent event) {
        // Reloads the detail for the currently held reservation.
        requestReservationDetail();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateReservationEvent(Event.UpdateReservationEvent event) {
        if (event != null) {
            // Stopping first clears countdownDialog, so if the reloaded reservation is still
            // paying a new countdown starts for it.
            stopCountdown();
            mReservationInfo = event.info;
            requestReservationDetail();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCancelReservationEvent(Event.CancelReservationEvent event) {
        // Does nothing until the detail has loaded, because cancelReservation checks result.
        cancelReservation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubmitAppealEvent(Event.SubmitAppealEvent event) {
        if (event != null) {
            requestReservationDetail();
        }
    }

    @Override
    public void subscribe() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void unsubscribe() {
        // Dismisses any running countdown so its callbacks stop requesting details after the
        // screen is gone.
        stopCountdown();
        EventBus.getDefault().unregister(this);
    }

    private void startCountdown() {
        // The countdown length passed to the dialog; when it completes, the detail is reloaded to
        // pick up the server's new status.
        int countMinute = 30;
        if (countdownDialog == null) {
            countdownDialog = CountdownDialog.showDialog(mContext, true);
            countdownDialog.bindData(countMinute);
            countdownDialog.setContent(R.string.txt_wait_pay_countdown);
            countdownDialog.setCallback(new CountdownDialog.CompleteCallback() {

                @Override
                public void onComplete() {
                    stopCountdown();
                    requestReservationDetail();
                }

                @Override
                public void onCallback(long millisUntilFinished) {
                    // Polls the detail on ticks whose remaining milliseconds divide by 5: 1795000
                    // % 5 == 0 requests, 1794998 does not.
                    if (millisUntilFinished % 5 == 0) {
                        requestReservationDetail();
                    }
                }
            });
        }
    }

    private void stopCountdown() {
        if (countdownDialog != null) {
            countdownDialog.dismiss();
            countdownDialog = null;
        }
    }

    /**
     * 添加拒绝理由
     */
    private void showRefuseReason() {
        if (result == null) {
            return;
        }
        // Refusal reasons are only shown when the view is a ReservationDetailActivity, and only
        // after a detail response with a reject section.
        if (!(mView instanceof ReservationDetailActivity)) {
            return;
        }
        RejectSeenReqInfo reject = result.reject;
        if (reject == null) {
            return;
        }
        List<String> rejectType = reject.rejectType;
        // Each reject type goes on its own line with the advice last: types ["A", "B"] and advice
        // "C" give "A\nB\nC".
        StringBuffer stringBuffer = new StringBuffer();
        if (!Util.isCollectionEmpty(rejectType)) {
            for (int i = 0, j = rejectType.size(); i < j; i++) {
                String item = rejectType.get(i);
                stringBuffer.append(item).append("\n");
            }
        }
        String advice = reject.advice;
        stringBuffer.append(advice);
        ((ReservationDetailActivity) mView).addRefuseReasonView(stringBuffer.toString());
    }
}

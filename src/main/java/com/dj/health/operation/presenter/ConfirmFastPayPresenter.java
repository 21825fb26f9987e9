/*
 * Drives a confirm-and-pay screen. Binding loads the user's saved addresses and takes the first
 * one as the default. The presenter then tracks the chosen take-medicine mode and address, and on
 * a pay click picks one of three paths. Depending on the app, it opens an H5 pay page, asks the
 * server for an Alipay payment string, or sends a direct settle request. Results arrive through Rx
 * subscribers that dismiss the shared LoadingDialog, and through EventBus events that are only
 * delivered between subscribe() and unsubscribe(). bindData must run before clickPay so that
 * patientId, amount and orderNos are set.
 */
package com.dj.health.operation.presenter;

import android.app.Activity;
import android.content.Context;

import com.dj.health.bean.AddressInfo;
import com.dj.health.bean.H5PayInfo;
import com.dj.health.bean.request.PayExtraInfo;
import com.dj.health.bean.response.GetMoneyUrlRespInfo;
import com.dj.health.bean.response.SettleRespInfo;
import com.dj.health.bean.response.WentipsResponseInfo;
import com.dj.health.constants.Event;
import com.dj.health.operation.inf.IConfirmFastPayContract;
import com.dj.health.tools.IntentUtil;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.MyTransformerUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.tools.pay.PayManager;
import com.dj.health.utils.StringUtil;
import com.dj.health.utils.ToastUtil;
import com.dj.health.utils.Util;
import com.dj.health.views.dialog.TipsDialog;
import com.ha.cjy.common.ui.dialog.LoadingDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

public class ConfirmFastPayPresenter implements IConfirmFastPayContract.IPresenter{
    private Context mContext;
    private IConfirmFastPayContract.IView mView;
    /**
     * Take-medicine mode set by clickTakeMedWay; it starts empty, and only the value "2" demands a
     * mailing address before paying and triggers the express-tips request.
     */
    private String type = "";
    private String payType = "预交金支付";
    private String patientId;
    private String amount;
    private String orderNos;
    /**
     * Default address from the fetched list, or the one delivered by a SelectAddressEvent; it is
     * passed along on every pay path and may still be null.
     */
    private AddressInfo currentAddress;
    private boolean hasDrug;
    private String address;

    public ConfirmFastPayPresenter(Context context , IConfirmFastPayContract.IView v) {
        this.mContext = context;
        this.mView = v;
    }


    @Override
    public void bindData(String patientId, String amount, String orderNos, boolean hasDrug) {
        this.patientId = patientId;
        this.amount = amount;
        this.orderNos = orderNos;
        this.hasDrug = hasDrug;
        requestAddressList();
    }

    @Override
    public void clickPay() {
        if (Util.isCzyy(mContext)){
            payCzyy();
        }else {
            pay();
        }
    }

    private void payCzyy(){
        try {
            // Mode "2" with no address stops here with a toast, before any page is opened.
            if ("2".equals(type) && currentAddress == null) {
                ToastUtil.showToast(mContext,"请选择邮寄地址");
                return;
            }
            PayExtraInfo info = new PayExtraInfo();
            info.takeMedWay = type;
            info.address =currentAddress;
            info.orderNos = orderNos;
            // The screen closes as soon as the H5 page is launched, without waiting for a payment
            // outcome.
            IntentUtil.startH5Pay(mContext,info);
            finish();
        }catch (Exception e){
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    private void pay() {
        try{
            if ("2".equals(type) && currentAddress == null) {
                ToastUtil.showToast(mContext,"请选择邮寄地址");
                return;
            }
            // Flavors whose name contains "hxyy" pay through Alipay with order type "clinic_fee";
            // the return keeps the settle request below from firing as well.
            if (Util.getFlavorName(mContext).contains("hxyy")){
                PayExtraInfo info = new PayExtraInfo();
                info.orderNos = orderNos;
                info.address = currentAddress;
                info.takeMedWay = type;
                toAliPay(info,orderNos,"clinic_fee");
                return;
            }
            // The dialog opened here is closed in both onError and onNext, so a failed settle does
            // not leave it spinning.
            LoadingDialog.showDialog(mContext);
            HttpUtil.settle(patientId,orderNos,amount,type,currentAddress).subscribe(new Subscriber() {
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
                    ResultInfo<SettleRespInfo> result = (ResultInfo<SettleRespInfo>) o;
                    // On a non-null result it posts UpdateSettleListEvent(false) so list screens
                    // refresh, opens the receipt with the server's charge_flow, and closes this
                    // screen.
                    if (result != null) {
                        SettleRespInfo info = result.result;
                        ToastUtil.showToast(mContext, "支付成功");
                        EventBus.getDefault().post(new Event.UpdateSettleListEvent(false));
                        IntentUtil.startPayReceipt(mContext, type, patientId, info.charge_flow);
                        finish();
                    }
                }
            });
        }catch (Exception e){
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    private void toAliPay(PayExtraInfo payExtraInfo,String orderNo,String orderType){
        try{
            LoadingDialog.showDialog(mContext);
            // The server returns the payment info in either result or data, so result is read
            // first and data is the fallback.
            HttpUtil.getH5PayUrl(orderNo, "ALIPAY", orderType,patientId,payExtraInfo).subscribe(new Subscriber() {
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
                    ResultInfo<H5PayInfo> info = (ResultInfo<H5PayInfo>) o;
                    H5PayInfo h5PayInfo = info.result;
                    if(h5PayInfo==null){
                        h5PayInfo = info.data;
                    }
                    // The call_back string launches the payment through PayManager; the outcome
                    // comes back later as a PayResultEvent, handled in onPayResultEvent.
                    if(h5PayInfo.call_back!=null){
                        PayManager.getInstance().aliPay((Activity) mContext,h5PayInfo.call_back);
                    }else{
                        ToastUtil.showToast(mContext,"支付信息为空");
                    }
                }
            });
        }catch (Exception e){
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }


    @Override
    public void clickAddress() {
        // With no address yet the user goes straight to adding one; otherwise to the address list.
        // Both screens get request value 1, and a pick returns here as a SelectAddressEvent.
        if (currentAddress == null) {
            IntentUtil.startAddAddress(mContext,1,false,null);
        } else {
            IntentUtil.startMyAddress(mContext,1);
        }
    }

    @Override
    public void clickTakeMedWay(String type) {
        // The mode is stored before the tips request, so pay() sees the new mode even if the tips
        // fail to load.
        this.type = type;
        if ("2".equals(type)){
            requestWenTips();
        }
    }

    public void requestWenTips() {
        try {
            // The tips are fetched under the key "drug_express_tips"; no loading dialog is opened
            // for this call.
            HttpUtil.getWenTips("drug_express_tips").subscribe(new GetWenTipstSubscriber());
        } catch (Exception e) {
            e.printStackTrace();
            LoadingDialog.dismissDialog();
        }
    }

    /**
     * Shows the express tips only when the response has non-empty tips text, and substitutes a
     * default heading when the title is empty; any error while building the dialog is caught and
     * logged.
     */
    private class GetWenTipstSubscriber extends Subscriber<ResultInfo> {

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            LoadingDialog.dismissDialog();
        }

        @Override
        public void onNext(ResultInfo resultInfo) {
            LoadingDialog.dismissDialog();
            try {
                ResultInfo<WentipsResponseInfo> result = resultInfo;
                if (result != null && result.result != null) {
                    String title = result.result.getTitle();
                    if(StringUtil.isEmpty(title)){
                        title = "温馨提示";
                    }
                    String content = result.result.getTips();
                    if (!StringUtil.isEmpty(content)){
                        TipsDialog.showDialog(mContext).bindData(title,content).setOnlyOk();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void clickPayType(String type) {
        this.payType = type;
    }

    public void requestAddressList() {
        try {
            LoadingDialog.showDialog(mContext);
            HttpUtil.getAddressList().subscribe(new Subscriber() {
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
                    ResultInfo info = (ResultInfo) o;
                    if (info != null) {
                        // The first address becomes the default; a null or empty list leaves
                        // currentAddress as it was, for example an address picked earlier.
                        List<AddressInfo> addressInfos = (List<AddressInfo>) info.result;
                        if (!Util.isCollectionEmpty(addressInfos)) {
                            currentAddress = addressInfos.get(0);
                            mView.setAddress(currentAddress);
                        }
                    }
                }
            });
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    private void finish(){
        // The screen closes only when the context is an Activity; instanceof is already false for
        // null.
        if(mContext!=null && mContext instanceof Activity){
            ((Activity) mContext).finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorEvent(Event.ErrorEvent event){
        if (event != null && mContext!=null){
            int code = event.code;
            GetMoneyUrlRespInfo info = event.balance;
            // Only CODE_NO_BALANCE is acted on: the charge screen opens with the balance info
            // carried by the event, so the user can top up; other codes are ignored.
            if(code == MyTransformerUtil.CODE_NO_BALANCE){
                IntentUtil.startCharge(mContext,info,1);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectAddressEvent(Event.SelectAddressEvent event){
        if(event != null){
            // The selected address replaces the current one and is shown at once, so a later pay
            // uses it.
            currentAddress = event.addressInfo;
            mView.setAddress(currentAddress);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResultEvent(Event.PayResultEvent event){
        if(event != null){
            // Result 1 is success, 2 failure and 3 cancel; any other value does nothing. On
            // success the receipt is opened with orderNos in place of a charge_flow, and it is
            // skipped when orderNos is null.
            switch (event.result){
                case 1:
                    EventBus.getDefault().post(new Event.UpdateSettleListEvent(false));
                    ToastUtil.showToast(mContext, "支付成功");
                    if(orderNos!=null){
                        IntentUtil.startPayReceipt(mContext,type,patientId,orderNos);
                    }
                    finish();
                    break;
                case 2:
                    ToastUtil.showToast(mContext, "支付失败");
                    break;
                case 3:
                    ToastUtil.showToast(mContext, "取消支付");
                    break;
            }
        }
    }

    @Override
    public void subscribe() {
        // Registration must be paired with unsubscribe(); until this runs, the address, pay-result
        // and error handlers receive nothing.
        EventBus.getDefault().register(this);
    }

    @Override
    public void unsubscribe() {
        EventBus.getDefault().unregister(this);
    }

}

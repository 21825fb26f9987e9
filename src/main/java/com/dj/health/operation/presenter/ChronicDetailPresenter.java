/*
 * Shows one chronic-prescription order loaded by id and runs the actions chosen on it. bindData
 * stores the id and loads the detail, which is passed to the view and kept in responseInfo.
 * clickAction maps code 0 to a confirmed cancel, 1 to a patient check that then opens the chronic
 * application, and 2 to the fast-pay screen. A successful cancel marks the view with action "-1",
 * reloads the detail and posts CancelChronicEvent with the id.
 */
package com.dj.health.operation.presenter;

import android.content.Context;

import com.dj.health.bean.SubmitChronicPrescReqInfo;
import com.dj.health.constants.Event;
import com.dj.health.operation.inf.IChronicDetailContract;
import com.dj.health.tools.IntentUtil;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.utils.ToastUtil;
import com.dj.health.views.dialog.TipsDialog;
import com.ha.cjy.common.ui.dialog.LoadingDialog;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

public class ChronicDetailPresenter implements IChronicDetailContract.IPresenter {
    private IChronicDetailContract.IView mView;
    private Context mContext;
    private String id;
    /**
     * Last detail loaded. checkPatient reads patient_id from it, so before the first load
     * completes that id is empty.
     */
    SubmitChronicPrescReqInfo responseInfo;

    public ChronicDetailPresenter(IChronicDetailContract.IView view,Context context){
        mView = view;
        mContext = context;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    @Override
    public void bindData(String id) {
        this.id = id;
        requestData();
    }


    /**
     * Reloads the detail for the stored id. bindData calls it first, and a successful cancel calls
     * it again.
     */
    private void requestData() {
        try{
            LoadingDialog.showDialog(mContext);
            HttpUtil.getChronicPrescInfo(id).subscribe(new Subscriber() {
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
                    ResultInfo resultInfo = (ResultInfo)o;
                    if(resultInfo != null){
                        SubmitChronicPrescReqInfo info = (SubmitChronicPrescReqInfo)resultInfo.result;
                        // A null result leaves both the view and responseInfo as they were.
                        if(info != null){
                            responseInfo = info;
                            mView.setData(info);
                        }

                    }
                }
            });
        }catch (Exception e){
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }


    @Override
    public void clickAction(int action) {
        // Action codes: 0 cancel, 1 check patient, 2 pay. Any other value does nothing.
        if(action == 0){
            cancelConfirm(id);
        }else if(action == 1){
            checkPatient();
        }else if(action == 2){
            IntentUtil.startFastPay(mContext);
        }
    }

    private void checkPatient() {
        try{
            // Starts empty so that a check made before the detail has loaded sends an empty
            // patient id instead of failing.
            String pid = "";
            if(responseInfo != null){
                pid = responseInfo.patient_id;
            }
            LoadingDialog.showDialog(mContext);
            // pid is reassigned above, so a final copy is needed for the anonymous subscriber to
            // capture it.
            final String finalPid = pid;
            HttpUtil.checkChronicPatient(pid).subscribe(new Subscriber() {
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
                    // The response body is not inspected: any successful emission opens the
                    // application screen for this patient id.
                    IntentUtil.startApplyChronic(mContext,finalPid);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            LoadingDialog.dismissDialog();
        }

    }

    /**
     * The network cancel runs only when the user confirms the dialog. Dismissing it does nothing.
     */
    private void cancelConfirm(final String id) {
        TipsDialog.showDialog(mContext).hideLine().setBtnClickListener(new TipsDialog.BtnClickListener() {
            @Override
            public void clickOk() {
                cancel(id);
            }

            @Override
            public void clickCancel() {

            }
        }).bindData("确定取消订单吗？").setCenter(true);
    }

    private void cancel(final String id) {
        try{
            LoadingDialog.showDialog(mContext).bindData("取消中...");
            HttpUtil.cancelChronicPresc(id).subscribe(new Subscriber() {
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
                    ToastUtil.showToast(mContext,"取消成功");
                    // The view is switched to the "-1" action state before the reload, so the
                    // cancel actions are replaced even while the refreshed detail is still
                    // loading.
                    mView.showAction("-1");
                    requestData();
                    EventBus.getDefault().post(new Event.CancelChronicEvent(id));
                }
            });
        }catch (Exception e){
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }
}

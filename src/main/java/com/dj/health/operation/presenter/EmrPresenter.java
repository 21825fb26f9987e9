/*
 * Loads the detail of one consultation record and its prescription for a reservation and hands the
 * parsed results to the view. bindData(ReservationInfo) must be called first with a non-null
 * value, because both request methods read reservationInfo.id. Each request shows the loading
 * dialog, subscribes once, and dismisses the dialog when a result arrives.
 */
package com.dj.health.operation.presenter;

import android.content.Context;

import com.dj.health.bean.ReservationInfo;
import com.dj.health.bean.response.GetEmrDetailRespInfo;
import com.dj.health.bean.response.GetPrescriptionDetailRespInfo;
import com.dj.health.operation.inf.IEmrContract;
import com.dj.health.tools.EmrUtil;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.ha.cjy.common.ui.dialog.LoadingDialog;

import rx.Subscriber;

public class EmrPresenter implements IEmrContract.IPresenter {

    private Context context;
    private IEmrContract.IView mView;
    private ReservationInfo reservationInfo;

    public EmrPresenter(Context context, IEmrContract.IView view){
        this.context = context;
        this.mView = view;
    }

    @Override
    public void bindData(ReservationInfo data) {
        // The reservation is only stored here; no request is started until requestEmr or
        // requestPrescription is called.
        this.reservationInfo = data;
        if(this.reservationInfo ==null){
            return;
        }
    }

    @Override
    public void requestEmr() {
        // If reservationInfo is null, reading its id throws, and the catch below dismisses the
        // dialog.
        try{
            LoadingDialog.showDialog(context);
            HttpUtil.getEmrDetail(String.valueOf(reservationInfo.id)).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // Errors from the request itself arrive here rather than in the surrounding
                    // catch, which only sees failures thrown while starting the request.
                    e.printStackTrace();
                }

                @Override
                public void onNext(Object o) {
                    LoadingDialog.dismissDialog();
                    ResultInfo result = (ResultInfo)o;
                    if(result!=null){
                        GetEmrDetailRespInfo info = (GetEmrDetailRespInfo)result.result;
                        mView.setPatient(info.patient);
                        // The record text shown is built from both the record and the diagnosis
                        // fields of the response.
                        mView.setRecord(EmrUtil.creteaRecord(info.record,info.diagnosis));
                        // The orders are passed to the view through EmrUtil rather than set
                        // directly by the presenter.
                        EmrUtil.setOrders(mView,info.orders);
                        mView.setRemark(info.remark);
                    }
                }
            });
        }catch (Exception e){
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    @Override
    public void bindData(String patientId) {

    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    @Override
    public void requestPrescription() {
        try{
            LoadingDialog.showDialog(context);
            HttpUtil.getPrescriptionDetail(String.valueOf(reservationInfo.id)).subscribe(new Subscriber() {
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
                        GetPrescriptionDetailRespInfo info = (GetPrescriptionDetailRespInfo)result.result;
                        // The whole prescription response is passed to the view unchanged.
                        mView.setResultData(info);
                    }
                }
            });
        }catch (Exception e){
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }
}

/*
 * Presenter that loads one electronic medical record by record number and hands its patient,
 * record, orders and remark to the view. bindData(String) stores the number and sends the request
 * at once. The ReservationInfo overload, subscribe, unsubscribe and requestPrescription have empty
 * bodies.
 */
package com.dj.health.operation.presenter.doctor;

import android.content.Context;

import com.dj.health.bean.ReservationInfo;
import com.dj.health.bean.response.GetEmrDetailRespInfo;
import com.dj.health.operation.inf.IEmrContract;
import com.dj.health.tools.EmrUtil;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.ha.cjy.common.ui.dialog.LoadingDialog;

import rx.Subscriber;

public class EmrRecordPresenter implements IEmrContract.IPresenter {

    private Context context;

    private IEmrContract.IView mView;

    /**
     * Null until bindData(String) runs; requestEmr sends whatever value is stored.
     */
    private String recordNo;

    public EmrRecordPresenter(Context context, IEmrContract.IView view) {
        this.context = context;
        this.mView = view;
    }
    @Override
    public void bindData(ReservationInfo info) {

    }

    @Override
    public void bindData(String recordNo) {
        this.recordNo = recordNo;
        requestEmr();
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    /**
     * Uses the recordNo stored by bindData(String). The loading dialog is dismissed in onNext or onError.
     */
    @Override
    public void requestEmr() {
        try {
            LoadingDialog.showDialog(context);
            HttpUtil.getEmrRecord(recordNo).subscribe(new Subscriber() {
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
                    ResultInfo info = (ResultInfo) o;
                    // A null ResultInfo leaves the view untouched; the dialog has already been
                    // dismissed above.
                    if (info != null) {
                        GetEmrDetailRespInfo result = (GetEmrDetailRespInfo) info.result;
                        mView.setPatient(result.patient);
                        // EmrUtil merges the record and diagnosis into one value for setRecord,
                        // and writes the orders into the view directly.
                        mView.setRecord(EmrUtil.creteaRecord(result.record, result.diagnosis));
                        EmrUtil.setOrders(mView, result.orders);
                        mView.setRemark(result.remark);

                    }
                }
            });
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    @Override
    public void requestPrescription() {

    }


}

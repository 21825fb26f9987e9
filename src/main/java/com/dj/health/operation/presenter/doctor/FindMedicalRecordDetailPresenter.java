/*
 * Presenter for a medical-record detail screen. It fetches the record by reservation id and fills
 * the patient, reservation and medical-record sections. If the view is
 * FindMedicalRecordDetailActivity, it also adds the rejection reasons. UpdateReservationEvent, and
 * CallPatientEvent with action 2, replace the reservation and reload it, which needs subscribe()
 * to have registered the presenter. Action clicks go through DoctorPatientUtil with the clicked
 * view's tag, but only after a result has loaded. The payment, cancel, refuse and appeal clicks do
 * nothing.
 */
package com.dj.health.operation.presenter.doctor;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.dj.health.bean.ReservationInfo;
import com.dj.health.bean.request.RejectSeenReqInfo;
import com.dj.health.bean.response.ShowMedicalRecordRespInfo;
import com.dj.health.constants.Event;
import com.dj.health.operation.inf.IReservationDetailContract;
import com.dj.health.tools.DoctorPatientUtil;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.ui.activity.FindMedicalRecordDetailActivity;
import com.dj.health.ui.activity.ReservationDetailActivity;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.dialog.LoadingDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

public class FindMedicalRecordDetailPresenter implements IReservationDetailContract.IPresenter {
    private IReservationDetailContract.IView mView;
    private Context mContext;
    private ReservationInfo mReservationInfo;
    /**
     * Last loaded response; null before the first successful load. It gates both clickAction and
     * showRefuseReason.
     */
    private ShowMedicalRecordRespInfo result;

    public FindMedicalRecordDetailPresenter(Context context, IReservationDetailContract.IView view) {
        this.mContext = context;
        this.mView = view;
    }

    /**
     * Shows the loading dialog here for a non-null reservation, and requestMedicalRecordDetail()
     * shows it again. With a null reservation no request is sent.
     */
    @Override
    public void bindData(ReservationInfo info) {
        this.mReservationInfo = info;

        // With a null reservation no dialog is shown, and requestMedicalRecordDetail returns
        // without a request.
        if (info != null) {
            LoadingDialog.showDialog(mContext);
        }
        requestMedicalRecordDetail();
    }

    @Override
    public void clickPayType(String type) {

    }

    @Override
    public void clickCancel() {

    }

    @Override
    public void clickRefuse() {

    }

    @Override
    public void clickAppeal() {

    }

    @Override
    public void clickPay() {

    }

    private void finish() {
        if (mContext != null && mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }

    }

    @Override
    public void clickAction(View view) {
        if (result == null) {
            return;
        }
        try {
            ReservationInfo info = mReservationInfo;
            // The view's tag must be an Integer; otherwise the cast throws and the exception is
            // caught and printed.
            int tag = (int) view.getTag();
            DoctorPatientUtil.clickAction(mContext, info.id, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestMedicalRecordDetail() {
        if (mReservationInfo == null) {
            return;
        }
        try {
            // The dialog is dismissed by the subscriber in onNext or onError, or by the catch
            // block if subscribing throws.
            LoadingDialog.showDialog(mContext);
            HttpUtil.findMedicalRecord(String.valueOf(mReservationInfo.id)).subscribe(new FindMedicalRecordDetailSubscriber());
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateReservationEvent(Event.UpdateReservationEvent event) {
        if (event != null) {
            // The event's reservation replaces the current one before reloading.
            mReservationInfo = event.info;
            requestMedicalRecordDetail();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallPatientEvent(Event.CallPatientEvent event) {
        if (event != null) {
            ReservationInfo info = new ReservationInfo();
            info.id = event.reservationId;
            mReservationInfo = info;
            // Any other action only stores the new reservation id, with no reload. Action 2
            // reloads and triggers clickAction code 104 for that reservation.
            if (event.action == 2) {
                requestMedicalRecordDetail();
                DoctorPatientUtil.clickAction(mContext, info.id, 104);
            }
        }
    }

    class FindMedicalRecordDetailSubscriber extends Subscriber {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }

        @Override
        public void onNext(Object obj) {
            LoadingDialog.dismissDialog();
            ResultInfo resultInfo = (ResultInfo) obj;
            if (resultInfo != null) {
                // Assigned even when null, which then blocks clickAction until a later load
                // succeeds.
                result = (ShowMedicalRecordRespInfo) resultInfo.result;
                if (result != null) {
                    mView.setPatientInfo(result.patient);
                    mView.setReservationInfo(result.reservation);
                    mView.setMedicalRecord(result.medicalRecord);
                }
                showRefuseReason();
            }
        }
    }

    /**
     * Builds one text block with each rejection type on its own line, followed by the advice. For
     * example, types ["A", "B"] with advice "C" give "A\nB\nC". Nothing is added when the reject
     * part is missing.
     */
    private void showRefuseReason() {
        if (result == null) {
            return;
        }
        if (mView instanceof FindMedicalRecordDetailActivity) {
            RejectSeenReqInfo rejectSeenReqInfo = result.reject;
            if (rejectSeenReqInfo != null) {
                List<String> rejectTypeList = rejectSeenReqInfo.rejectType;
                StringBuffer buffer = new StringBuffer();
                if (!Util.isCollectionEmpty(rejectTypeList)) {
                    for (int i = 0, size = rejectTypeList.size(); i < size; i++) {
                        buffer.append(rejectTypeList.get(i) + "\n");
                    }
                }
                buffer.append(rejectSeenReqInfo.advice);
                ((ReservationDetailActivity) mView).addRefuseReasonView(buffer.toString());
            }
        }
    }
}

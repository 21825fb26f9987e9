/*
 * Fetches the patient shown in a consultation room: bindData stores the room information, and
 * requestData looks up the medical record for that room's reservation id and hands its patient to
 * the view. bindData has to come first, since requestData reads only the stored room. A loading
 * dialog covers the request and is dismissed on a result, on an error, or when starting the
 * request throws.
 */
package com.dj.health.operation.presenter.doctor;

import android.content.Context;

import com.dj.health.bean.response.GetRoomInfoRespInfo;
import com.dj.health.bean.response.ShowMedicalRecordRespInfo;
import com.dj.health.operation.inf.doctor.IPatientInfoContract;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.ha.cjy.common.ui.dialog.LoadingDialog;

import rx.Subscriber;

/**
 * 问诊房间里的患者信息：按房间的预约id查病历，把其中的就诊人交给界面
 */
public class PatientInfoPresenter implements IPatientInfoContract.IPresenter {

    private Context mContext;
    private IPatientInfoContract.IView mView;
    private GetRoomInfoRespInfo mRoomInfo;

    public PatientInfoPresenter(Context context, IPatientInfoContract.IView view) {
        mContext = context;
        mView = view;
    }

    @Override
    public void bindData(GetRoomInfoRespInfo info) {
        mRoomInfo = info;
    }

    /**
     * 没有房间信息时不请求
     */
    @Override
    public void requestData() {
        if (mRoomInfo == null) {
            return;
        }
        try {
            LoadingDialog.showDialog(mContext);
            // The raw Subscriber receives plain Objects, so onNext casts to ResultInfo and then
            // its result to ShowMedicalRecordRespInfo.
            HttpUtil.findMedicalRecord(mRoomInfo.reservationId).subscribe(new Subscriber() {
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
                    // A null result info or a null record body leaves the view untouched; the
                    // loading dialog has already been dismissed above.
                    if (resultInfo != null) {
                        ShowMedicalRecordRespInfo result = (ShowMedicalRecordRespInfo) resultInfo.result;
                        if (result != null) {
                            mView.setPatientInfo(result.patient);
                        }
                    }
                }
            });
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }
}

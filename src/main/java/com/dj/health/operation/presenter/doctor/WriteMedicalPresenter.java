/*
 * Edits and submits the medical record for the reservation in the current room. bindData creates
 * the save request and calls findMedicalRecord, which fills the form from any stored record and
 * copies its id and concurrencyStamp into the request. clickSubmit checks that advice is present,
 * copies every form field into the same request and saves it. After a successful save the
 * presenter posts a CallPatientEvent and closes the activity.
 */
package com.dj.health.operation.presenter.doctor;

import android.app.Activity;
import android.content.Context;

import com.dj.health.R;
import com.dj.health.bean.ReservationInfo;
import com.dj.health.bean.request.SaveMedicalReqInfo;
import com.dj.health.bean.response.GetRoomInfoRespInfo;
import com.dj.health.bean.response.MedicalRecordInfo;
import com.dj.health.bean.response.ShowMedicalRecordRespInfo;
import com.dj.health.constants.Event;
import com.dj.health.operation.inf.doctor.IWriteMedicalContract;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.utils.StringUtil;
import com.dj.health.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;

public class WriteMedicalPresenter implements IWriteMedicalContract.IPresenter {

    private Context mContext;
    private IWriteMedicalContract.IView mView;
    private GetRoomInfoRespInfo roomInfo;
    /**
     * Created once in bindData and reused by both the record lookup and submit; submit relies on
     * it existing.
     */
    private SaveMedicalReqInfo reqInfo;
    private ShowMedicalRecordRespInfo medicalRecordRespInfo;

    private boolean isGroup;


    public WriteMedicalPresenter(Context context, IWriteMedicalContract.IView view) {
        mContext = context;
        mView = view;
    }


    @Override
    public void bindData(GetRoomInfoRespInfo info) {
        roomInfo = info;
        // Derived as false when no room info is supplied.
        isGroup = roomInfo != null && roomInfo.isGroup;
        // Guarded so a second bindData does not discard ids already copied from a loaded record.
        if (reqInfo == null) {
            reqInfo = new SaveMedicalReqInfo();
            if (roomInfo != null) {
                reqInfo.reservationId = Integer.valueOf(roomInfo.reservationId);
            }
        }
        // Returns at once when roomInfo is null, leaving the form empty and reqInfo without a
        // reservation id.
        findMedicalRecord();

    }

    @Override
    public void clickBack() {
        finish();
    }

    /**
     * Always saves with type "1"; nothing is sent when check fails.
     */
    @Override
    public void clickSubmit() {

        if (check()) {
            submit("1");
        }
    }


    private void finish() {
        if (mContext != null && mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }

    /**
     * Advice is the only required field; the toast joins a fixed prefix with the advice hint
     * string.
     */
    private boolean check() {
        if (StringUtil.isEmpty(mView.getAdvise())) {
            ToastUtil.showToast(mContext, "请输入" + mContext.getString(R.string.txt_save_advise_hint));
            return false;
        }
        return true;
    }

    /**
     * Every form field overwrites reqInfo, so clearing a field in the view sends that field empty.
     * If reqInfo is null the first assignment throws and the catch swallows it, so nothing is
     * sent.
     */
    private void submit(String mType) {
        try {
            reqInfo.saveType = mType;
            reqInfo.subjective = mView.getSubject();
            reqInfo.pastHistory = mView.getPastIllness();
            reqInfo.currentHistory = mView.getCurrentIllness();
            reqInfo.preliminaryDiagnosis = mView.getResult();
            reqInfo.advice = mView.getAdvise();
            reqInfo.physicalExamination = mView.getBodyCheck();

            Observable<ResultInfo> observable = HttpUtil.saveMedical(reqInfo);
            observable.subscribe(new Subscriber<ResultInfo>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onNext(ResultInfo resultInfo) {
                    // The success toast is shown for any emitted result; onError only prints the
                    // stack trace, so the screen stays open on failure.
                    ToastUtil.showToast(mContext, "提交成功");
                    try {
                        // The reservation id is read from roomInfo, not reqInfo. If that
                        // conversion throws, the catch also skips finish.
                        EventBus.getDefault().post(new Event.CallPatientEvent(Integer.valueOf(roomInfo.reservationId), 5));
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns without any request when bindData received null.
     */
    private void findMedicalRecord() {
        try {
            if (roomInfo == null) {
                return;
            }
            Observable<ResultInfo<ShowMedicalRecordRespInfo>> observable = HttpUtil.findMedicalRecord(roomInfo.reservationId);
            observable.subscribe(new Subscriber<ResultInfo<ShowMedicalRecordRespInfo>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onNext(ResultInfo<ShowMedicalRecordRespInfo> response) {
                    if (response != null) {
                        medicalRecordRespInfo = response.result;
                        if (medicalRecordRespInfo != null) {
                            MedicalRecordInfo medicalRecord = medicalRecordRespInfo.medicalRecord;
                            ReservationInfo reservation = medicalRecordRespInfo.reservation;
                            if (reservation != null) {
                                // The server's reservation id replaces the one derived from
                                // roomInfo for later saves.
                                reqInfo.reservationId = reservation.id;
                            }
                            if (medicalRecord != null) {
                                // Copying id and concurrencyStamp makes the next save send back
                                // the values of the loaded record rather than leave them unset.
                                reqInfo.id = medicalRecord.id;
                                reqInfo.concurrencyStamp = medicalRecord.concurrencyStamp;
                                // Empty stored fields are skipped, so the view keeps whatever text
                                // it already holds for them.
                                if (!StringUtil.isEmpty(medicalRecord.subjective)) {
                                    mView.setSubject(medicalRecord.subjective);
                                }
                                if (!StringUtil.isEmpty(medicalRecord.pastHistory)) {
                                    mView.setPastIllness(medicalRecord.pastHistory);
                                }
                                if (!StringUtil.isEmpty(medicalRecord.currentHistory)) {
                                    mView.setCurrentIllness(medicalRecord.currentHistory);
                                }
                                if (!StringUtil.isEmpty(medicalRecord.preliminaryDiagnosis)) {
                                    mView.setResult(medicalRecord.preliminaryDiagnosis);
                                }
                                if (!StringUtil.isEmpty(medicalRecord.advice)) {
                                    mView.setAdvise(medicalRecord.advice);
                                }
                                if (!StringUtil.isEmpty(medicalRecord.physicalExamination)) {
                                    mView.setBodyCheck(medicalRecord.physicalExamination);
                                }
                            }

                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

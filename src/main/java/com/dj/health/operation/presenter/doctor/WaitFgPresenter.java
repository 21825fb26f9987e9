/*
 * Presents the doctor's patient queue as two tabs, one for patients waiting to be called and one
 * for patients already called or in consultation. bindIsWait picks the tab and triggers
 * requestData, whose response goes through GetDoctorPatientListSubscriber. That subscriber locates
 * the current patient, filters the list for the active tab, updates the counters and refills the
 * shared mDatas list shown by the view's adapter. A GetRoomInfoEvent triggers the same refresh,
 * but only between subscribe and unsubscribe.
 */
package com.dj.health.operation.presenter.doctor;

import android.app.Activity;
import android.content.Context;

import com.dj.health.R;
import com.dj.health.bean.CallInfo;
import com.dj.health.bean.DoctorPatientInfo;
import com.dj.health.bean.response.GetDoctorPatientListRespInfo;
import com.dj.health.bean.response.GetRoomInfoRespInfo;
import com.dj.health.constants.Constants;
import com.dj.health.constants.Event;
import com.dj.health.operation.inf.doctor.IWaitFgContract;
import com.dj.health.tools.DoctorPatientUtil;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.utils.ToastUtil;
import com.dj.health.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;

public class WaitFgPresenter implements IWaitFgContract.IPresenter {

    private Context mContext;
    private IWaitFgContract.IView mView;
    private GetRoomInfoRespInfo mRoomInfo;
    /**
     * Patient shown in the current-patient line; seeded from room info in bindData and replaced in
     * findPatient when the fetched list holds a matching reservation.
     */
    private DoctorPatientInfo currentPatientInfo;
    private int isWait;//类型哪个栏目切过来的
    /**
     * Set by switchTab: 2 selects the called filter in createCallList, and any other value selects
     * the waiting filter.
     */
    private int mType;//哪种状态的

    /**
     * The same list instance is cleared and refilled on every response and then passed to the
     * adapter.
     */
    private List<CallInfo> mDatas = new ArrayList<>();

    public WaitFgPresenter(Context context, IWaitFgContract.IView view) {
        mContext = context;
        mView = view;
    }

    /**
     * Sets the status caption and whether the adapter shows row actions from isWait, so the
     * waiting tab shows actions and any other tab hides them; the header CallInfo it builds stays
     * local.
     */
    private void initData() {
        CallInfo info = new CallInfo();
        info.sortNo = mContext.getString(R.string.txt_tag_sequence);
        info.queueNo = mContext.getString(R.string.txt_tag_number);
        info.name = mContext.getString(R.string.txt_tag_name);
        if (isWait == Constants.WAITING) {
            mView.setStatus(mContext.getString(R.string.txt_waitiing_quene));
            mView.getAdapter().setShowAction(true);
        } else {
            mView.setStatus(mContext.getString(R.string.txt_called));
            mView.getAdapter().setShowAction(false);

        }
        info.callTime = "操作";
    }

    /**
     * Only the first call seeds currentPatientInfo; later calls just replace mRoomInfo and repaint
     * the doctor header.
     */
    @Override
    public void bindData(GetRoomInfoRespInfo info) {
        try {
            mRoomInfo = info;
            if (currentPatientInfo == null) {
                currentPatientInfo = new DoctorPatientInfo();
                // If this conversion throws, the catch also skips refreshUI, and
                // currentPatientInfo stays a new object without a name or queue number.
                currentPatientInfo.reservationId = Integer.valueOf(mRoomInfo.reservationId);
                currentPatientInfo.name = mRoomInfo.patient_name;
                currentPatientInfo.queueNo = mRoomInfo.queueNo;
            }
            refreshUI();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isWait is stored before switchTab starts the request, because initData reads it when the
     * response arrives.
     */
    @Override
    public void bindIsWait(int isWait) {
        this.isWait = isWait;
        if (isWait == Constants.WAITING) {
            switchTab(1);
        } else {
            switchTab(2);
        }
    }

    private void refreshUI() {
        if (mRoomInfo != null) {
            mView.setDoctorInfo(mRoomInfo.doctor_name, mRoomInfo.doctor_avatar);
        }
    }

    /**
     * Records the tab and starts a fresh fetch, so every tab switch reloads the whole list from
     * the server.
     */
    private void switchTab(int tab) {
        mType = tab;
        requestData();
    }

    /**
     * Only a patient whose status equals Constants.SIGNINED is called; any other status shows a
     * toast saying the patient has not checked in yet. A null status throws here.
     */
    @Override
    public void clickCall(DoctorPatientInfo info) {
        if (info.status.equals(Constants.SIGNINED)) {
            DoctorPatientUtil.callPatient(info.reservationId, 2);
        } else {
            ToastUtil.showToast(mContext, "该患者还未报到");
        }
    }

    @Override
    public void clickCallNext() {

    }

    /**
     * The request arguments are fixed, so both tabs receive the same server list and differ only
     * in the filtering done in createCallList.
     */
    @Override
    public void requestData() {
        try {
            Observable<ResultInfo<GetDoctorPatientListRespInfo>> observable = HttpUtil.getDoctorPatientList("1", "video", "");
            observable.subscribe(new GetDoctorPatientListSubscriber());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class GetDoctorPatientListSubscriber extends Subscriber<ResultInfo<GetDoctorPatientListRespInfo>> {

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
        }

        /**
         * findPatient runs before createCallList because setData, called from inside it, prints
         * currentPatientInfo; a response with a null result leaves the screen unchanged.
         */
        @Override
        public void onNext(ResultInfo<GetDoctorPatientListRespInfo> response) {
            GetDoctorPatientListRespInfo info = response.result;
            if (info != null) {
                List<DoctorPatientInfo> list = info.items;
                findPatient(list);
                List<CallInfo> temp = createCallList(list);
                // mDatas is cleared rather than replaced because the adapter is handed this same
                // instance.
                if (!Util.isCollectionEmpty(mDatas)) {
                    mDatas.clear();
                }
                initData();
                mDatas.addAll(temp);
                mView.getAdapter().setNewData(mDatas);
            }
        }
    }

    /**
     * Both counters receive the size of the already filtered list. For example, 3 filtered
     * patients set both to "3", and a null or empty list gives "0".
     */
    private void setData(List<DoctorPatientInfo> list) {
        int total = 0;
        total = Util.isCollectionEmpty(list) ? 0 : list.size();
        if (currentPatientInfo != null) {
            String content = currentPatientInfo.queueNo + " " + currentPatientInfo.name;
            mView.setCurrentName(mContext.getString(R.string.txt_current_patient, content));
        }
        mView.setWaitCount(String.valueOf(total));
        mView.setCalleCount(String.valueOf(total));

    }

    private void finish() {
        if (mContext != null && mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            ((Activity) mContext).finish();
        }
    }

    /**
     * Runs on the main thread because requestData's response updates views; any non-null event
     * forces a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetRoomInfoEvent(final Event.GetRoomInfoEvent event) {
        if (event != null) {
            requestData();
        }
    }

    /**
     * Registering makes onGetRoomInfoEvent live; unsubscribe must be paired with it to stop
     * callbacks after the view is gone.
     */
    @Override
    public void subscribe() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void unsubscribe() {
        EventBus.getDefault().unregister(this);
    }


    /**
     * Filters the list by mType, updates the counters, then wraps each kept patient in a CallInfo
     * that holds the original object in patientInfo. For example, if 5 patients arrive, 2 of them
     * CALLED, then mType 2 yields 2 rows and any other mType yields 3 rows.
     */
    private List<CallInfo> createCallList(List<DoctorPatientInfo> list) {
        List<CallInfo> result = new ArrayList<>();
        List<DoctorPatientInfo> temp = new ArrayList<>();
        if (mType == 2) {
            temp = callList(list);
        } else {
            temp = waitList(list);
        }
        setData(temp);

        if (!Util.isCollectionEmpty(list)) {
            int size = temp.size();
            for (int i = 0; i < size; i++) {
                DoctorPatientInfo callInfo = temp.get(i);
                CallInfo newInfo = new CallInfo();
                newInfo.name = callInfo.name;
                newInfo.callTime = callInfo.callTime;
                newInfo.queueNo = callInfo.queueNo;
                newInfo.sortNo = callInfo.sortNo;
                newInfo.reservationId = callInfo.reservationId;
                newInfo.patientInfo = callInfo;
                result.add(newInfo);
            }
        }
        return result;
    }

    /**
     * 已叫
     */
    private List<DoctorPatientInfo> callList(List<DoctorPatientInfo> list) {
        List<DoctorPatientInfo> result = new ArrayList<>();
        if (!Util.isCollectionEmpty(list)) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                DoctorPatientInfo info = list.get(i);
                // A patient counts as called when its status is CALLED, ALREADY_SEE or
                // RUNNING_SEE; a null status throws from equals.
                if (info.status.equals(Constants.CALLED) || info.status.equals(Constants.ALREADY_SEE) || info.status.equals(Constants.RUNNING_SEE)) {
                    result.add(info);
                }
            }
        }
        return result;
    }

    /**
     * 等叫
     */
    private List<DoctorPatientInfo> waitList(List<DoctorPatientInfo> list) {
        List<DoctorPatientInfo> result = new ArrayList<>();
        if (!Util.isCollectionEmpty(list)) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                DoctorPatientInfo info = list.get(i);
                // This is the exact complement of callList, so each patient lands in exactly one
                // tab.
                if (!info.status.equals(Constants.CALLED) && !info.status.equals(Constants.ALREADY_SEE) && !info.status.equals(Constants.RUNNING_SEE)) {
                    result.add(info);
                }
            }
        }
        return result;
    }

    /**
     * 找到当前的患者
     */
    private void findPatient(List<DoctorPatientInfo> list) {
        try {
            if (mRoomInfo != null && !Util.isCollectionEmpty(list)) {
                // The probe carries only reservationId, so indexOf finds a match only if
                // DoctorPatientInfo equality agrees on that field; without a match the previous
                // current patient is kept.
                DoctorPatientInfo info = new DoctorPatientInfo();
                info.reservationId = Integer.valueOf(mRoomInfo.reservationId);
                int index = list.indexOf(info);
                if (index >= 0) {
                    currentPatientInfo = list.get(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

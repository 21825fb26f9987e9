/*
 * Runs a clinic waiting-room screen: it fetches the queue for one reservation, shows either the
 * waiting or the called list under a header row, and keeps a one-second countdown of the estimated
 * wait. bindData must supply the reservation before bindIsWait or switchTab, because each request
 * reads its id. Each response replaces the list, stores the name, time and wait minutes, and
 * restarts the countdown through setTime and timer(). The doctor build (APP_VERSION_DOCTOR) and
 * the patient build fill the header and status lines differently. subscribe and unsubscribe pair
 * EventBus registration with resuming and pausing the timer, and a CloseWaitPageEvent finishes the
 * hosting Activity.
 */
package com.dj.health.operation.presenter;

import android.app.Activity;
import android.content.Context;

import com.dj.health.DJHealthApplication;
import com.dj.health.R;
import com.dj.health.bean.CallInfo;
import com.dj.health.bean.ReservationInfo;
import com.dj.health.bean.response.WaitTipsRespInfo;
import com.dj.health.constants.Event;
import com.dj.health.operation.inf.IWaitContract;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.utils.StringUtil;
import com.dj.health.utils.Util;
import com.dj.health.constants.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class WaitPresenter implements IWaitContract.IPresenter {

    private ReservationInfo mReservationInfo;
    private Context mContext;
    private IWaitContract.IView mView;
    private int mTabPosition;
    private Subscription mTimerSub;
    /**
     * Both in milliseconds: timeNumber is time counted since the last response, maxTimeNumber is
     * waitMinutes converted by setTime.
     */
    private int timeNumber = 0;
    private int maxTimeNumber;
    /**
     * 103 时显示待诊列表，否则显示已诊列表
     */
    private int isWait;
    /**
     * 以下数据均为接口返回数据
     */
    private String currTime;
    private String name;
    private int waitMinutes;
    private WaitTipsRespInfo result;

    /**
     * 切换刷新开关
     */
    private boolean openTimer = true;

    /**
     * Adapter data; after each response index 0 holds the header row from initData and the current
     * tab's entries follow.
     */
    private List<CallInfo> mDatas = new ArrayList<>();

    public WaitPresenter(Context context, IWaitContract.IView view) {
        this.mContext = context;
        this.mView = view;
    }

    private void initData() {
        // The header is a CallInfo whose fields hold column titles instead of patient data.
        CallInfo callInfoHeader = new CallInfo();
        callInfoHeader.sortNo = mContext.getString(R.string.txt_tag_sequence);
        callInfoHeader.queueNo = mContext.getString(R.string.txt_tag_number);
        callInfoHeader.name = mContext.getString(R.string.txt_tag_name);
        // The doctor build picks the status text and action column by list type; the patient build
        // only toggles the status column and, for the called list, renames the name column.
        if (DJHealthApplication.APP_VERSION_DOCTOR) {
            if (isWait == Constants.WAITING) {
                mView.setStatus(mContext.getString(R.string.txt_waitiing_quene));
                mView.getAdapter().setShowAction(true);
            } else {
                mView.setStatus(mContext.getString(R.string.txt_called));
                mView.getAdapter().setShowAction(false);
            }
            callInfoHeader.callTime = "操作";
        } else {
            if (isWait == Constants.WAITING) {
                mView.getAdapter().setShowStatus(false);
            } else {
                callInfoHeader.name = mContext.getString(R.string.txt_status_name);
                mView.getAdapter().setShowStatus(true);
            }
        }
        mDatas.add(0, callInfoHeader);
    }

    @Override
    public void bindData(ReservationInfo reservationInfo) {
        this.mReservationInfo = reservationInfo;
        refreshUI();
    }

    @Override
    public void bindIsWait(int isWait) {
        this.isWait = isWait;
        // Tab 1 is the waiting list and tab 2 the called list; WaitTipsSubscriber reads waitList
        // only when the tab is 1.
        if (isWait == Constants.WAITING) {
            switchTab(1);
        } else {
            switchTab(2);
        }
    }

    private void refreshUI() {
        if (mReservationInfo != null) {
            mView.setDoctorInfo(mReservationInfo.doctorName, mReservationInfo.avatarUrl);
        }
    }


    @Override
    public void switchTab(int tabPosition) {
        this.mTabPosition = tabPosition;
        requestData();
    }

    /**
     * 呼号
     */
    @Override
    public void clickCall() {
    }

    /**
     * 叫下一号
     */
    @Override
    public void clickCallNext() {
    }

    /**
     * 定时器根据实际需求来开启
     *
     * @param isOpen true 定时器开  false 定时器关闭
     */
    @Override
    public void setOpenTimer(boolean isOpen) {
        // Only timer() reads this: false stops new countdowns from starting but does not cancel
        // one already running.
        this.openTimer = isOpen;
    }


    private void requestData() {
        try {
            // Without a reservation from bindData the null dereference is caught here and no
            // request is sent.
            HttpUtil.waitTips(mReservationInfo.id).subscribe(new WaitTipsSubscriber());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void timer() {
        //若为开启状态，则开始刷新时间
        if (openTimer) {
            // The earlier subscription is cancelled so only one interval updates the label.
            if (mTimerSub != null) {
                mTimerSub.unsubscribe();
                mTimerSub = null;
            }
            // The interval starts with no delay, so the first tick runs at once and then one
            // follows each second.
            mTimerSub = Observable.interval(0L, 1000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Long>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(Long aLong) {
                            // With waitMinutes 5, maxTimeNumber is 300000; the first tick leaves
                            // 299000 remaining, and after 300 ticks the difference is 0 and the
                            // label shows "0分钟".
                            timeNumber = timeNumber + 1000;
                            String currtingTime = "";
                            if (maxTimeNumber - timeNumber > 0) {
                                String time = Util.secondsToTime(maxTimeNumber - timeNumber);
                                currtingTime = time;
                            } else {
                                currtingTime = "0分钟";
                            }
                            currTime = Util.getCurrentTime();
                            mView.setCurrentTime(mContext.getString(R.string.txt_current_time, currTime, currtingTime));
                        }
                    });
        }
    }

    private void setTime() {
        if (StringUtil.isEmpty(name)) {
            name = "暂无人看诊";
        }
        if (DJHealthApplication.APP_VERSION_DOCTOR) {
            // The doctor build shows the queue number and name from the response plus the sizes of
            // both lists.
            mView.setCurrentName(mContext.getString(R.string.txt_current_patient, result.queueNo + " " + result.name));
            mView.setWaitCount(mContext.getString(R.string.txt_wait_patient_count, "" + result.waitList.size()));
            mView.setCalleCount(mContext.getString(R.string.txt_wait_patient_count, "" + result.calledList.size()));
        } else {
            mView.setCurrentName(mContext.getString(R.string.txt_current_patient, name));
            mView.setCurrentTime(mContext.getString(R.string.txt_current_time, currTime, waitMinutes + "分钟"));
        }
        // A wait of 0 or less keeps the earlier maxTimeNumber (0 at first), so the countdown shows
        // "0分钟" from the first tick.
        if (waitMinutes > 0) {
            maxTimeNumber = waitMinutes * 60 * 1000;
        }
        // The count restarts for every response, so the countdown runs from the freshly reported
        // wait.
        timeNumber = 0;
        timer();
    }


    private void finish() {
        // Only an Activity context that is not already finishing is closed.
        if (mContext != null && (mContext instanceof Activity)) {
            if (!((Activity) mContext).isFinishing()) {
                ((Activity) mContext).finish();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseWaitPageEvent(Event.CloseWaitPageEvent closeWaitPageEvent) {
        finish();
    }

    @Override
    public void subscribe() {
        EventBus.getDefault().register(this);
        // The timer is restarted only when a previous one exists and was cancelled, as
        // unsubscribe() does.
        if (mTimerSub != null && mTimerSub.isUnsubscribed()) {
            timer();
        }
    }

    /**
     * 注销EventBus
     */
    @Override
    public void unsubscribe() {
        EventBus.getDefault().unregister(this);
        if (mTimerSub != null) {
            mTimerSub.unsubscribe();
        }
    }


    /**
     * A raw Subscriber, so onNext receives Object and casts it to ResultInfo carrying a
     * WaitTipsRespInfo.
     */
    class WaitTipsSubscriber extends Subscriber {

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
            result = (WaitTipsRespInfo) resultInfo.result;
            List<CallInfo> callInfoList = new ArrayList<>();
            if (mTabPosition == 1) {
                //待诊
                callInfoList = result.waitList;
            } else {
                //已诊
                callInfoList = result.calledList;
            }
            // The old rows, header included, are dropped before the new header and entries are
            // added.
            if (!Util.isCollectionEmpty(mDatas)) {
                mDatas.clear();
            }
            //预设头部
            initData();
            mDatas.addAll(callInfoList);
            mView.getAdapter().setNewData(mDatas);

            // These fields feed setTime, which refreshes the labels and restarts the countdown.
            name = result.name;
            currTime = result.currTime;
            waitMinutes = result.waitMinutes;
            setTime();
        }
    }

}

/*
 * Loads one doctor's details and bookable shifts and lays out one reservation view per shift
 * inside a given container. bindData stores the doctor and IM type, pushes the doctor text to the
 * hosting DoctorDetailActivity, builds the reservation callback, then requests data. The reply
 * replaces the stored doctor with the server's copy and redraws both the shift views and the text.
 * showShift picks between the shift-list and plain doctor-list endpoints and must be set before
 * bindData. Focus-state updates arrive over EventBus, so subscribe and unsubscribe have to bracket
 * the screen's lifetime.
 */
package com.dj.health.operation.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dj.health.R;
import com.dj.health.adapter.DoctorAdapter;
import com.dj.health.base.IBasePresenter;
import com.dj.health.bean.DoctorInfo;
import com.dj.health.bean.ShiftListInfo;
import com.dj.health.bean.response.GetDoctorListRespInfo;
import com.dj.health.constants.Event;
import com.dj.health.tools.FocusUtil;
import com.dj.health.tools.IntentUtil;
import com.dj.health.tools.TimeDateViewUtil;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.tools.login.LoginManager;
import com.dj.health.ui.activity.DoctorDetailActivity;
import com.dj.health.views.dialog.LoginDialog;
import com.ha.cjy.common.ui.dialog.LoadingDialog;
import com.ha.cjy.common.util.Util;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

public class DoctorDetailPresenter implements IBasePresenter {
    private LinearLayout layoutContainer;
    private DoctorInfo doctorInfo;

    /**
     * true fetches shifts through getDoctorShiftList with the IM type; false uses getDoctorList by
     * id only.
     */
    private boolean showShift = true;
    private String imType = "";
    private Context mContext;
    /**
     * Built in bindData before the first request, so each reservation view created from a reply
     * receives it.
     */
    private DoctorAdapter.ReservationCallback callback;

    /**
     * 设置是否请求医生班次列表，默认为true
     *
     * @param showShift
     */
    public void setShowShift(boolean showShift) {
        this.showShift = showShift;
    }

    public DoctorDetailPresenter(Context context, LinearLayout layoutContainer) {
        mContext = context;
        this.layoutContainer = layoutContainer;
    }

    public void bindData(DoctorInfo doctorInfo, String imType) {
        this.doctorInfo = doctorInfo;
        this.imType = imType;
        setDoctorInfo();

        callback = new DoctorAdapter.ReservationCallback() {
            @Override
            public void callback(DoctorInfo doctorInfo, ShiftListInfo shiftInfo) {
                // The chosen shift travels to the confirmation screen on the DoctorInfo itself,
                // through selectedShiftInfo.
                doctorInfo.selectedShiftInfo = shiftInfo;
                IntentUtil.startConfirmReservation(mContext, doctorInfo);
            }
        };

        requestData();


    }

    private void refreshUI() {
        // Redraws from shifts already held when there are any; otherwise asks the server again.
        if (!Util.isCollectionEmpty(doctorInfo.shiftList)) {
            addTime();
        } else {
            requestData();
        }
    }

    private void addTime() {
        List<ShiftListInfo> list = doctorInfo.shiftList;
        if (Util.isCollectionEmpty(list)) {
            return;
        }

        // Earlier views are cleared first so a second reply does not duplicate rows; with three
        // shifts the container ends up with exactly three views.
        if (layoutContainer.getChildCount() > 0) {
            layoutContainer.removeAllViews();
        }

        int size = list.size();
        for (int i = 0; i < size; i++) {
            layoutContainer.addView(createReservation(doctorInfo, list.get(i)));
        }
    }

    private View createReservation(DoctorInfo doctorInfo, ShiftListInfo shiftInfo) {
        return TimeDateViewUtil.createView(mContext, doctorInfo, shiftInfo, callback);
    }

    private void requestData() {
        if (showShift) {
            getDoctorShowShift();
        } else {
            getDoctorNoShift();
        }

    }

    /**
     * 获取医生信息（医生列表接口）
     */
    private void getDoctorNoShift() {

        try {
            LoadingDialog.showDialog(mContext);
            // The id is sent as a string, and the reply goes through the same subscriber as the
            // shift request.
            HttpUtil.getDoctorList(doctorInfo.id + "")
                    .subscribe(new GetDoctorListSubcriber());
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    /**
     * 获取医生班次列表(根据IM类型)
     */
    private void getDoctorShowShift() {


        try {
            LoadingDialog.showDialog(mContext);
            HttpUtil.getDoctorShiftList(doctorInfo.id + "", imType)
                    .subscribe(new GetDoctorListSubcriber());
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    class GetDoctorListSubcriber extends Subscriber {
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
                GetDoctorListRespInfo respInfo = (GetDoctorListRespInfo) resultInfo.result;
                if (respInfo != null) {
                    List<DoctorInfo> list = respInfo.items;
                    if (!Util.isCollectionEmpty(list)) {
                        // The first returned doctor replaces the stored one, so later calls such
                        // as clickFocus use the server's copy; an id of 0 returns before drawing,
                        // leaving the views and text as they were.
                        doctorInfo = list.get(0);
                        if (doctorInfo != null && doctorInfo.id == 0) {
                            return;
                        }
                        // Shifts are drawn before the text update; both read the new doctorInfo.
                        addTime();
                        setDoctorInfo();
                    }
                }
            }
        }
    }

    private void finish() {
        if (mContext != null && mContext instanceof Activity) {
            ((Activity) mContext).finish();
            ((Activity) mContext).overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
        }
    }

    private void setDoctorInfo() {
        // Text only reaches the screen when the context is a DoctorDetailActivity; any other host
        // gets shift views only.
        if (mContext != null && mContext instanceof DoctorDetailActivity) {
            ((DoctorDetailActivity) mContext).setDoctorText(doctorInfo);
        }
    }

    public void clickFocus(boolean focused) {
        // A logged-out user gets the login dialog and no focus request is sent.
        if (!LoginManager.getInstance().isLogin()) {
            LoginDialog.showDialog(mContext);
            return;
        }

        // The argument is the current state and is flipped, so FocusUtil receives the wanted
        // state: a doctor already followed (true) sends false.
        focused = !focused;
        try {
            FocusUtil.focus(mContext, doctorInfo.id, focused);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新关注状态UI
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateFocusStateEvent(Event.UpdateFocusStateEvent event) {
        if (event != null) {
            // Only delivered after subscribe() has registered this presenter; it runs on the main
            // thread so the activity's views can be changed directly.
            if (mContext != null && mContext instanceof DoctorDetailActivity) {
                ((DoctorDetailActivity) mContext).setFocus(event.focus);
            }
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
}

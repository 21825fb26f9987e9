/*
 * Carries out doctor-side actions on a reservation: calling a patient, fetching room info,
 * entering the consultation, or opening chat history. clickAction dispatches on the button tag
 * that ConstantUtil set. The network methods subscribe to HttpUtil observables, and apart from
 * getCurrentRoomInfo they show LoadingDialog first and dismiss it on error or in onNext. Successes
 * go out as EventBus events or screen starts, and exceptions thrown while starting a request are
 * caught and logged instead of reaching the caller.
 */
package com.dj.health.tools;

import android.content.Context;

import com.dj.health.DJHealthApplication;
import com.dj.health.bean.ReservationInfo;
import com.dj.health.bean.response.GetRoomInfoRespInfo;
import com.dj.health.constants.Constants;
import com.dj.health.constants.Event;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.utils.ToastUtil;
import com.dj.health.views.dialog.HaveRoomRunningDialog;
import com.ha.cjy.common.ui.dialog.LoadingDialog;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

public class DoctorPatientUtil {
    public static void clickAction(final Context context, final int reservationId, final int btnTag) {

        // Tags 2, 3 and 4 all go to callPatient, with the tag value passed through unchanged as
        // the action. A tag that matches no case does nothing.
        switch (btnTag) {
            case 2:
            case 3:
            case 4://叫号
                callPatient(reservationId, btnTag);//叫号请求
                break;
            case Constants.ENTER_ROOM://进入房间
                getRoomInfo(context, reservationId);
                break;
            case Constants.FIND_RECORD://查看详情
            case Constants.IMGTEXT_FIND_HISTORY://查看详情
                // Only the id is set before opening the history screen.
                ReservationInfo reservationInfo = new ReservationInfo();
                reservationInfo.id = reservationId;
                IntentUtil.startChatHistory(context, reservationInfo);
                break;
        }
    }


    /**
     * 选择了某一项时叫号请求
     */
    public static void callPatient(final int reservationId, final int action) {
        try {
            // The dialog is shown on the application instance, since callPatient takes no Context.
            // onCompleted is empty, so the dialog closes only in onNext or onError.
            LoadingDialog.showDialog(DJHealthApplication.getInstance());
            HttpUtil.callPatient(reservationId, action).subscribe(new Subscriber() {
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
                    ToastUtil.showToast(DJHealthApplication.getInstance(), "操作成功");
                    // The toast and event are sent for every onNext without reading the response.
                    // The event carries back the same reservation id and action that were sent.
                    Event.CallPatientEvent event = new Event.CallPatientEvent(reservationId, action);
                    EventBus.getDefault().post(event);
                }
            });
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    public static void getCurrentRoomInfo(final Context context) {
        try {
            // No loading dialog is shown for this request. A non-null ResultInfo with a non-null
            // result opens HaveRoomRunningDialog bound to that room info. A null at either level
            // shows nothing, and errors are only logged.
            HttpUtil.getCurrentRoomInfo().subscribe(new Subscriber() {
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
                    if (resultInfo != null) {
                        final GetRoomInfoRespInfo returnInfo = (GetRoomInfoRespInfo) resultInfo.result;
                        if (returnInfo != null) {
                            HaveRoomRunningDialog.showDialog(context).bindRoomInfo(returnInfo);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 根据id获取房间信息
     */
    public static void getRoomInfo(Context context, final int reservationId) {
        // Passes true, so a successful response posts the room info as GetRoomInfoEvent and
        // enters the room.
        getRoomInfo(context, reservationId, true);
    }
    /**
     * 根据id获取房间信息
     */
    public static void getRoomInfo(final Context context, final int reservationId, final boolean isStayInRoom) {
        // When isStayInRoom is false, the response is fetched and the dialog is closed, but no
        // event is posted and no screen is opened.
        try {
            LoadingDialog.showDialog(context);
            HttpUtil.getRoomInfoById(String.valueOf(reservationId)).subscribe(new Subscriber() {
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
                    try {
                        // The dialog is dismissed before the casts, so a failed cast still leaves
                        // it closed. The inner catch logs that failure instead of passing it to
                        // onError.
                        LoadingDialog.dismissDialog();
                        ResultInfo resultInfo = (ResultInfo) o;
                        if (resultInfo != null) {
                            GetRoomInfoRespInfo returnInfo = (GetRoomInfoRespInfo) resultInfo.result;
                            if (returnInfo != null) {
                                // The room info is posted as GetRoomInfoEvent and the room is
                                // entered only when isStayInRoom is true.
                                if(isStayInRoom){
                                    Event.GetRoomInfoEvent event = new Event.GetRoomInfoEvent(returnInfo);
                                    EventBus.getDefault().post(event);
                                    ReservationInfo reservationInfo = new ReservationInfo();
                                    reservationInfo.id = reservationId;
                                    ReservationUtil.enterConsult(context, reservationInfo, returnInfo);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    /**
     * 根据id和status获取房间信息
     */
    public static void getRoomInfoByStatus(final Context context, final int reservationId, final String status) {
        try {
            LoadingDialog.showDialog(context);
            // joinRoom is 1 only for CALLED, RUNNING_SEE and APPEAL_FAIL_RUNNING, and 0 otherwise.
            // The same three-status test is repeated in onNext to choose between history and
            // entering the room, so the two tests must change together.
            int joinRoom = 0;
            if (Constants.CALLED.equals(status) || Constants.RUNNING_SEE.equals(status) || Constants.APPEAL_FAIL_RUNNING.equals(status)) {
                joinRoom = 1;
            }
            HttpUtil.getRoomInfoById(String.valueOf(reservationId), joinRoom).subscribe(new Subscriber() {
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
                    try {
                        LoadingDialog.dismissDialog();
                        ResultInfo resultInfo = (ResultInfo) o;
                        if (resultInfo != null) {
                            GetRoomInfoRespInfo returnInfo = (GetRoomInfoRespInfo) resultInfo.result;
                            if (returnInfo != null) {
                                // The caller's status replaces the status in the response before
                                // the room info is used.
                                returnInfo.status = status;
                                if (!(Constants.CALLED.equals(status) || Constants.RUNNING_SEE.equals(status)||Constants.APPEAL_FAIL_RUNNING.equals(status))) {
                                    //查看详情，直接进聊天历史界面
                                    ReservationInfo reservationInfo = new ReservationInfo();
                                    // The history id comes from the response through
                                    // Integer.valueOf, so a non-numeric reservationId throws
                                    // NumberFormatException, which the catch below logs. The join
                                    // branch uses the id that was passed in instead.
                                    reservationInfo.id = Integer.valueOf(returnInfo.reservationId);
                                    IntentUtil.startChatHistory(context, reservationInfo);
                                } else {
                                    // Called or in consultation: join the room, as getRoomInfo does.
                                    ReservationInfo reservationInfo = new ReservationInfo();
                                    reservationInfo.id = reservationId;
                                    ReservationUtil.enterConsult(context, reservationInfo, returnInfo);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }
}

/*
 * Turns a reservation's status into the next user action and drives the consultation entry flow.
 * clickAction dispatches on a status constant to open payment, sign-in, the queue, chat history or
 * the room check. The room check and getRoomInfo both query the server, then hand the room data to
 * enterConsult, which picks chat or video by im_type. Network calls run through HttpUtil
 * observables; their results surface as toasts, EventBus events and new screens, and failures are
 * only logged. isCurrentReservation compares an id with the one held by LoginManager.
 */
package com.dj.health.tools;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.dj.health.DJHealthApplication;
import com.dj.health.R;
import com.dj.health.bean.IMMsgInfo;
import com.dj.health.bean.ReservationInfo;
import com.dj.health.bean.response.GetRoomInfoRespInfo;
import com.dj.health.constants.Event;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.tools.login.LoginManager;
import com.dj.health.ui.activity.ConfirmPayActivity;
import com.dj.health.ui.activity.ReservationDetailActivity;
import com.dj.health.ui.activity.WaitingActivity;
import com.dj.health.utils.StringUtil;
import com.dj.health.utils.ToastUtil;
import com.dj.health.constants.Constants;
import com.ha.cjy.common.ui.ActivitysManager;
import com.ha.cjy.common.ui.dialog.LoadingDialog;
import com.ha.cjy.common.util.permission.PermissionCallback;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

public class ReservationUtil {

    /**
     * Status is expected to be one of the Constants values handled below; any other value does
     * nothing. The room-entry cases share one handling, and so do the two chat-history cases.
     */
    public static void clickAction(Context context, ReservationInfo reservationInfo, int status) {
        switch (status) {
            case Constants.GOTO_PAY:
                Activity activity = ActivitysManager.getInstance().findActivity(ConfirmPayActivity.class);
                Activity currentActivity = ActivitysManager.getInstance().currentActivity();
                // With no pay confirmation screen in the activity stack a new one is started.
                // Otherwise no second one opens: the reservation is posted as an
                // UpdateReservationEvent and the foreground activity, if any, is finished.
                if (null == activity) {
                    IntentUtil.startConfirmPay(context, reservationInfo);
                } else {
                    EventBus.getDefault().post(new Event.UpdateReservationEvent(reservationInfo));
                    if (null != currentActivity) {
                        currentActivity.finish();
                    }
                }
                break;
            case Constants.IN_PAYING:
                // Only a toast is shown; no request is made while a payment is in progress.
                DJHealthApplication.getInstance().showToast("支付中，请稍后再试");
                break;
            case Constants.SIGNIN:
                signin(reservationInfo);
                break;
            case Constants.WAITING:
                //进入排队
                IntentUtil.startWaiting(context, reservationInfo);
                break;
            case Constants.ENTER_ROOM:
                //开始问诊（聊天或者复诊）
                judgeAllowEnterRoom(context, null, reservationInfo);
                break;
            case Constants.FIND_RECORD:
                //查看复诊日志（聊天或者复诊）
                IntentUtil.startChatHistory(context, reservationInfo);
                break;
            case Constants.IMGTEXT_CONSULT_DOCTOR:
                //开始问诊（聊天或者复诊）
                judgeAllowEnterRoom(context, null, reservationInfo);
                break;
            case Constants.IMGTEXT_FIND_HISTORY:
                //查看复诊日志（聊天或者复诊）
                IntentUtil.startChatHistory(context, reservationInfo);
                break;
        }
    }

    /**
     * Reports arrival for the reservation by id. On success it toasts and posts a SigninEvent;
     * server errors are only logged. A null reservationInfo throws inside the try and is caught,
     * so nothing is sent.
     */
    public static void signin(ReservationInfo reservationInfo) {

        try {
            HttpUtil.signIn(reservationInfo.id).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onNext(Object result) {
                    ToastUtil.showToast(DJHealthApplication.getInstance(), "报到成功");
                    EventBus.getDefault().post(new Event.SigninEvent());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询是否允许再次进入房间
     *
     * @param context
     * @param imMsgInfo
     */
    public static void searchIsAllowEnterRoom(Context context, IMMsgInfo imMsgInfo) {
        try {
            // Builds a bare ReservationInfo carrying only the id from the IM message, e.g. "123"
            // becomes id 123. A null or non-numeric id makes Integer.valueOf throw; the catch logs
            // it and no request is made.
            String id = imMsgInfo.getReservationId();
            ReservationInfo reservationInfo = new ReservationInfo();
            reservationInfo.id = Integer.valueOf(id);
            judgeAllowEnterRoom(context, imMsgInfo, reservationInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否允许进入房间
     *
     * @param context
     * @param imMsgInfo
     */
    public static void judgeAllowEnterRoom(Context context, final IMMsgInfo imMsgInfo, final ReservationInfo reservationInfo) {
        // Shows a loading dialog, asks the server whether the reservation's room may be entered
        // and passes the returned room data to enterConsult. The dialog is dismissed on error, on
        // a result, and if building the request throws.
        try {
            LoadingDialog.showDialog(context);
            // The id is sent as text, e.g. 57 becomes "57".
            HttpUtil.searchIsAllowEnterRoom(reservationInfo.id + "").subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    LoadingDialog.dismissDialog();
                    e.printStackTrace();
                }

                @Override
                public void onNext(Object result) {
                    LoadingDialog.dismissDialog();
                    // A null ResultInfo or a null result leaves roomInfoRespInfo null, and
                    // enterConsult then does nothing.
                    ResultInfo info = (ResultInfo) result;
                    GetRoomInfoRespInfo roomInfoRespInfo = null;
                    if (null != info) {
                        roomInfoRespInfo = (GetRoomInfoRespInfo) info.result;
                    }
                    enterConsult(context, reservationInfo, roomInfoRespInfo);
                }
            });
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    /**
     * Fetches room data without a loading dialog and forwards it to enterConsult; unlike
     * judgeAllowEnterRoom, a null ResultInfo stops here. Errors are only logged.
     */
    public static void getRoomInfo(final Context context, final ReservationInfo reservationInfo) {
        try {
            HttpUtil.getRoomInfo(String.valueOf(reservationInfo.id)).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onNext(Object result) {
                    ResultInfo info = (ResultInfo) result;
                    if (null != info) {
                        GetRoomInfoRespInfo roomInfoRespInfo = (GetRoomInfoRespInfo) info.result;
                        enterConsult(context, reservationInfo, roomInfoRespInfo);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Stores the room data on reservationInfo so the screen started next receives it on the same
     * object, then routes by im_type. "imgtext" starts chat and closes a detail or waiting screen
     * on top; "video" asks for camera permission first. Null room data or any other im_type does
     * nothing.
     */
    public static void enterConsult(final Context context, final ReservationInfo reservationInfo, GetRoomInfoRespInfo roomInfoRespInfo) {
        if (null != roomInfoRespInfo) {
            reservationInfo.roomInfo = roomInfoRespInfo;
            if (roomInfoRespInfo.im_type.equals("imgtext")) {//图文
                IntentUtil.startChat(context, reservationInfo);
                finish();
            } else if (roomInfoRespInfo.im_type.equals("video")) { //视频
                // The permission request needs a foreground activity; with none, the video consult
                // is skipped without a message.
                Activity activity = ActivitysManager.getInstance().currentActivity();
                if (null != activity) {
                    final String typeName = context.getString(R.string.txt_video_consult);
                    // Only a granted camera permission starts the video screen; both kinds of
                    // denial show the same toast, prefixed with the video consult label.
                    PermissionManager.requestCamera(activity, new PermissionCallback() {
                        @Override
                        public void grantPermission(@NonNull String[] grantedPermissions) {
                            IntentUtil.startVideo(context, reservationInfo);
                        }

                        @Override
                        public void denyPermission(@NonNull String[] deniedPermissions) {
                            ToastUtil.showToast(DJHealthApplication.getInstance(), typeName + "需要开启摄像头权限");
                        }

                        @Override
                        public void denyNotRemindPermission(@NonNull String[] deniedPermissions) {
                            ToastUtil.showToast(DJHealthApplication.getInstance(), typeName + "需要开启摄像头权限");
                        }

                        @Override
                        public void isFinish(boolean isFinish) {

                        }
                    });
                }
            }
        }
    }

    /**
     * Closes the foreground activity only when it is a reservation detail or waiting screen, so
     * other screens stay open after chat starts.
     */
    private static void finish() {
        Activity activity = ActivitysManager.getInstance().currentActivity();
        if (null != activity && (activity instanceof ReservationDetailActivity ||
                activity instanceof WaitingActivity)) {
            activity.finish();
        }
    }

    /**
     * True only when id is non-empty and equals, as text, the LoginManager reservation id turned
     * into a string; e.g. "45" against a stored 45 gives true, and "045" gives false.
     */
    public static boolean isCurrentReservation(String id) {
        if (StringUtil.isEmpty(id)) {
            return false;
        }
        String currentId = LoginManager.getInstance().getReservationId() + "";
        if (StringUtil.isEmpty(currentId)) {
            return false;
        }
        if (id.equals(currentId)) {
            return true;
        } else {
            return false;
        }
    }
}

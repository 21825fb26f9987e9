/*
 * Handles broadcasts from the JPush SDK and dispatches on the intent action. Registration IDs are
 * only logged, and custom messages are parsed into CustomMsgInfo and handed to MsgNoticeUtil.
 * Arriving notifications refresh open screens through EventBus, and tapped notifications open a
 * detail screen. Notification payloads come as JSON in the "cn.jpush.android.EXTRA" extra, parsed
 * into MessageInfo, whose entityType picks the handling and whose entityId names the record. The
 * DJHealthApplication.APP_VERSION_DOCTOR flag picks the patient or doctor routing method. The
 * isOpen flag separates a tap (navigate) from an arrival (post update events).
 */
package com.dj.health.tools.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dj.health.DJHealthApplication;
import com.dj.health.R;
import com.dj.health.bean.CustomMsgInfo;
import com.dj.health.bean.DoctorInfo;
import com.dj.health.bean.MessageInfo;
import com.dj.health.bean.ReservationInfo;
import com.dj.health.constants.Event;
import com.dj.health.tools.IntentUtil;
import com.dj.health.tools.MsgNoticeUtil;
import com.dj.health.tools.login.LoginManager;
import com.dj.health.utils.CLog;
import com.dj.health.utils.JsonUtil;
import com.dj.health.utils.StringUtil;
import com.dj.health.utils.SystemUtils;
import com.dj.health.utils.ToastUtil;
import com.dj.health.utils.Util;
import com.dj.health.views.dialog.MaintenanceNoticeDialog;
import com.ha.cjy.common.ui.ActivitysManager;
import com.ha.cjy.common.util.app.PackageUtil;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {
    private static final String TAG = "PushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception, such as a broadcast with no extras, is printed and the broadcast is
        // dropped.
        try {
            Bundle bundle = intent.getExtras();
            // The whole bundle is logged for every action before dispatch.
            CLog.e(TAG, "[PushReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                CLog.e(TAG, "[PushReceiver] 接收Registration Id : " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {//自定义消息
                String content = bundle.getString("cn.jpush.android.MESSAGE");
                if (!StringUtil.isEmpty(content)) {
                    MsgNoticeUtil.getMsgDeal(JsonUtil.parsData(content, CustomMsgInfo.class));
                }
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {//通知
                CLog.e(TAG, "[PushReceiver] 接收到推送下来的通知 " + printBundle(bundle));
                // The patient side handles the notification when the flag is false, and the doctor
                // side handles it when it is true.
                if (!DJHealthApplication.APP_VERSION_DOCTOR) {//患者端
                    skipToReservationDetail(context, false, bundle);
                }else {//医生端
                    skipToMedicalDetail(context,false,bundle);
                }
                // Posted for every arriving notification, even when the routing call returned
                // early.
                EventBus.getDefault().post(new Event.RefreshMsgEvent());//通知消息界面更新
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {//打开通知
                CLog.e(TAG, "[PushReceiver] 用户点击打开了通知");
                // A tap navigates only if the app process is running and a user is logged in;
                // otherwise it shows a login toast, or launches the app's launcher activity
                // without opening the notified record.
                if (SystemUtils.isAppRunning(context, PackageUtil.getPackageName(context))) {//app正在运行
                    if (LoginManager.getInstance().isLogin()) {//已登录
                        if (DJHealthApplication.APP_VERSION_DOCTOR) {//医生端
                            skipToMedicalDetail(context, true, bundle);
                        } else {//患者端
                            skipToReservationDetail(context, true, bundle);
                        }
                    } else {
                        ToastUtil.showToast(context, "您尚未登录，请先登录哦！");
                    }
                } else {
                    Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(PackageUtil.getPackageName(context));
                    launchIntent.setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    context.startActivity(launchIntent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //预约 满意度调查 申诉 ...
    private void skipToReservationDetail(Context context, boolean isOpen, Bundle bundle) {
        if (bundle == null) return;
        //不可关闭的公告正在显示时，不处理后续流程
        if (MaintenanceNoticeDialog.isShow() && !MaintenanceNoticeDialog.isAllowClose()) {
            return;
        }
        String data = bundle.getString("cn.jpush.android.EXTRA");
        CLog.d(TAG, "[PushReceiver] 接收到推送下来的自定义消息: " + data);
        try {
            if (!StringUtil.isEmpty(data)) {
                MessageInfo messageInfo = JsonUtil.parsData(data, MessageInfo.class);
                if (messageInfo != null) {
                    String entityType = messageInfo.entityType;
                    // On arrival, the unfinished-reservation update is posted for every non-empty
                    // entity type, before the type-specific branches run.
                    if (!isOpen && !StringUtil.isEmpty(entityType)) {//收到通知即更新未完成预约
                        EventBus.getDefault().post(new Event.UpdateUnFinishReservationEvent(messageInfo));
                    }
                    if (entityType.equals("reservation")) {//预约
                        ReservationInfo reservationInfo = new ReservationInfo();
                        // entityId must be numeric; otherwise NumberFormatException is caught
                        // below and nothing further happens.
                        reservationInfo.id = Integer.valueOf(messageInfo.entityId);
                        // Only acts when an activity is tracked as current; with no screen, a
                        // reservation notification is ignored.
                        if (null != ActivitysManager.getInstance().currentActivity()) {//有界面
                            if (isOpen) {
                                IntentUtil.startReservationDetail(context, reservationInfo);
                            } else {
                                EventBus.getDefault().post(new Event.UpdateReservationEvent(reservationInfo));//通知预约界面更新
                            }
                        }
                    } else if (entityType.equals("survey")) {//满意度调查
                        if (isOpen) {
                            // Patient surveys build the page URL from content through
                            // Util.getSurveyUrl, while the doctor side opens content as the URL
                            // directly.
                            String url = Util.getSurveyUrl(messageInfo.content);
                            IntentUtil.startWeb(context, context.getString(R.string.txt_survey), url);
                        }
                    } else if (entityType.equals("appeal")) {//申诉
                        if (isOpen) {
                            // A tap opens the appeal screen with its content and id; an arrival
                            // only posts the id so open screens can update.
                            IntentUtil.startAppeal(context, context.getString(R.string.txt_apply_detail), messageInfo.content, messageInfo.entityId);
                        } else {
                            EventBus.getDefault().post(new Event.ReceiveAppealEvent(Integer.valueOf(messageInfo.entityId)));
                        }
                    } else if (entityType.equals("doctor")) {//医生
                        // A doctor notification does nothing on arrival and opens the doctor
                        // detail only on tap.
                        if (isOpen) {//跳转到医生详情
                            DoctorInfo doctorInfo = new DoctorInfo();
                            doctorInfo.id = Integer.valueOf(messageInfo.entityId);
                            IntentUtil.startDoctorDetail(context, doctorInfo);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //医生  诊疗 、 申诉，...
    private void skipToMedicalDetail(Context context, boolean isOpen, Bundle bundle) {
        if (bundle == null) return;
        //不可关闭的公告正在显示时，不处理后续流程
        if (MaintenanceNoticeDialog.isShow() && !MaintenanceNoticeDialog.isAllowClose()) {
            return;
        }
        String data = bundle.getString("cn.jpush.android.EXTRA");
        CLog.d(TAG, "[PushReceiver] 接收到推送下来的自定义消息: " + data);
        try {
            if (!StringUtil.isEmpty(data)) {
                MessageInfo messageInfo = JsonUtil.parsData(data, MessageInfo.class);
                if (messageInfo != null) {
                    String entityType = messageInfo.entityType;
                    // Unlike the patient side, no unfinished-reservation event is posted, and a
                    // tapped reservation opens the medical record detail instead.
                    if (entityType.equals("reservation")) {//预约
                        ReservationInfo reservationInfo = new ReservationInfo();
                        reservationInfo.id = Integer.valueOf(messageInfo.entityId);
                        if (null != ActivitysManager.getInstance().currentActivity()) {//有界面
                            if (isOpen) {
                                IntentUtil.startMedicalRecordDetail(context, reservationInfo);
                            } else {
                                EventBus.getDefault().post(new Event.UpdateReservationEvent(reservationInfo));//通知预约界面更新
                            }
                        }
                    } else if (entityType.equals("survey")) {//满意度调查
                        if (isOpen) {
                            IntentUtil.startWeb(context, context.getString(R.string.txt_survey), messageInfo.content);
                        }
                    } else if (entityType.equals("appeal")) {//申诉
                        // A doctor appeal is handled only on arrival; tapping it does nothing.
                        if (!isOpen) {
                            EventBus.getDefault().post(new Event.ReceiveAppealEvent(Integer.valueOf(messageInfo.entityId)));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds a log string with one line per bundle key, reading known keys with their stored
        // type.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // The notification id is stored as an int and the connection flag as a boolean, so
            // they are read with typed getters instead of the generic get.
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty extra adds no line and logs a note instead.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    CLog.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    // Each top-level field of the extra JSON gets its own line; malformed JSON
                    // logs an error and the remaining keys are still printed.
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    CLog.e(TAG, "Get message extra JSON error!");
                }
            } else {
                // Other keys are printed through the generic get, which uses the value's own
                // string form.
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }
}

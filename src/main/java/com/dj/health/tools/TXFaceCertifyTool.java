/*
 * Runs real-name face verification in steps that share static state. showConfirmDialog or
 * setCeritifyInfo stores the person's details in requestInfo. gotoFaceCertify sends them to the
 * server, keeps the returned certifyId in requestInfo and token, and starts the auth SDK page with
 * that token. When the SDK reports success, the result is fetched by certifyId and a
 * FaceCertifyResultEvent is posted. gotoFaceCertify does nothing until details are stored, and a
 * successful result clears them.
 */
package com.dj.health.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dj.health.bean.FaceCertifyInfo;
import com.dj.health.bean.request.FaceCertifyRequestInfo;
import com.dj.health.constants.Event;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.utils.CLog;
import com.dj.health.utils.JsonUtil;
import com.dj.health.utils.ToastUtil;
import com.dj.health.views.dialog.VerifyDialog;
import com.ha.cjy.common.ui.dialog.LoadingDialog;
import com.ha.cjy.common.util.app.PackageUtil;
import com.tencent.authsdk.AuthConfig;
import com.tencent.authsdk.AuthSDKApi;
import com.tencent.authsdk.callback.IdentityCallback;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

/**
 * 腾讯云人脸识别工具类
 */
public class TXFaceCertifyTool {
    public final static String TAG = "TXFaceCertifyTool";
    /**
     * Set from the server's certifyId before each SDK start.
     */
    public static String token = "";
    public static final String refererUrl = "exampleapp://faceback.example";

    /**
     * Shared by the whole flow and reused rather than recreated by setCeritifyInfo, so a certifyId
     * from an earlier attempt stays until the next init replaces it.
     */
    private static FaceCertifyRequestInfo requestInfo;

    /**
     * 开始认证
     *
     * @param context
     */
    public static void startAuth(Context context) {
        // Built from the current token and this app's package name, so initFaceCertify has to set
        // the token before this runs.
        AuthConfig.Builder builder = new AuthConfig.Builder(token, PackageUtil.getPackageName(context));
        final Context ct = context;
        // The context must be an Activity, since it is cast to one to open the SDK page.
        AuthSDKApi.startMainPage((Activity) context, builder.build(), new IdentityCallback() {
            @Override
            public void onIdentityResult(Intent data) {
                CLog.e(TAG, "result data: " + JsonUtil.objectToString(data));
                // index_back and action_fail_exit are only logged. Only extra_identity_status set
                // to true goes on to fetch the result; a false status posts no event.
                boolean indexBack = data.getBooleanExtra("index_back", false);
                boolean actionFail = data.getBooleanExtra("action_fail_exit", false);
                CLog.e(TAG, "actionFail: " + actionFail);
                CLog.e(TAG, "indexback: " + indexBack);
                boolean identityStatus = data.getBooleanExtra("extra_identity_status", false);
                CLog.e(TAG, "identityStatus: " + identityStatus);
                if (identityStatus) {
                    faceCertifyCallback(ct);
                }
            }
        });
    }

    /**
     * Stores the details, with patientId turned to text (7 becomes "7"), and shows the
     * verification dialog; nothing is sent yet.
     */
    public static void showConfirmDialog(Context context, String certName, String certNo, String useTo, String returnUrl, int patientId) {
        setCeritifyInfo(certName,certNo,useTo,returnUrl,String.valueOf(patientId));
        VerifyDialog.showDialog(context, false);
    }

    public static void gotoFaceCertify(Context context) {
        initFaceCertify(context, requestInfo);
    }

    /**
     * 人脸认证初始化
     *
     * @param context
     * @param requestInfo
     */
    private static void initFaceCertify(final Context context, final FaceCertifyRequestInfo requestInfo) {
        // Without stored details there is nothing to send, so no dialog is shown and no request is
        // made.
        if (null == requestInfo) {
            return;
        }
        try {
            LoadingDialog.showDialog(context);
            HttpUtil.initFaceCertify(requestInfo).subscribe(new Subscriber() {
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
                    ResultInfo info = (ResultInfo) result;
                    if (null != info) {
                        FaceCertifyInfo faceCertifyInfo = (FaceCertifyInfo) info.result;
                        if (null != requestInfo) {
                            // certifyId is kept on requestInfo so faceCertifyCallback can query
                            // the result later.
                            requestInfo.certifyId = faceCertifyInfo.certifyId;
                        }
                        token = faceCertifyInfo.certifyId;
                        startAuth(context);
                    }
                }
            });
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    /**
     * 获取人脸认证结果信息
     *
     * @param context
     * @param certifyId
     */
    private static void getFaceCertifyResult(final Context context, String certifyId) {
        // Any response delivered to onNext counts as success: it toasts, clears requestInfo and
        // posts a true event. A server error posts a false event, while a failure when building
        // the request only logs.
        try {
            LoadingDialog.showDialog(context);
            HttpUtil.getFaceCertifyResult(certifyId).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    LoadingDialog.dismissDialog();
                    e.printStackTrace();
                    EventBus.getDefault().post(new Event.FaceCertifyResultEvent(false));
                }

                @Override
                public void onNext(Object result) {
                    LoadingDialog.dismissDialog();
                    ToastUtil.showToast(context, "实名认证成功");
                    requestInfo = null;
                    EventBus.getDefault().post(new Event.FaceCertifyResultEvent(true));
                }
            });
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no details are stored, for example after a successful result has cleared
     * them.
     */
    public static void faceCertifyCallback(Context context) {
        if (null != requestInfo) {
            getFaceCertifyResult(context, requestInfo.certifyId);
        }
    }

    /**
     * Creates requestInfo on first use and overwrites these five fields on each call; certifyId
     * keeps its earlier value.
     */
    public static void setCeritifyInfo(String certName, String certNo, String useTo, String returnUrl, String patientId) {
        if (null == requestInfo) {
            requestInfo = new FaceCertifyRequestInfo();
        }
        requestInfo.certName = certName;
        requestInfo.certNo = certNo;
        requestInfo.useTo = useTo;
        requestInfo.returnUrl = returnUrl;
        requestInfo.patientId = patientId;
    }
}

/*
 * Runs a face-certification round trip, with the static requestInfo as the state that ties
 * separate calls together. showConfirmDialog fills that request and registers a one-shot EventBus
 * receiver for the confirm dialog. If the dialog reports OK, a server request returns a certify id
 * and page URL, the id is kept on requestInfo, and the page is opened. faceCertifyCallback must
 * come after that, because it only queries when requestInfo is set and it reads the id stored
 * there. A successful query clears requestInfo, marks the stored user as certified and posts a
 * result event.
 */
package com.dj.health.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dj.health.bean.FaceCertifyInfo;
import com.dj.health.bean.UserInfo;
import com.dj.health.bean.request.FaceCertifyRequestInfo;
import com.dj.health.constants.Event;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.tools.login.LoginManager;
import com.dj.health.utils.CLog;
import com.dj.health.utils.ToastUtil;
import com.dj.health.views.dialog.VerifyDialog;
import com.ha.cjy.common.ui.dialog.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

/**
 * 支付宝人脸识别工具类
 * 流程：确认弹窗(VerifyDialog) → CommonEvent → 申请认证id → 打开认证页 → 回到 returnUrl 时
 * HomeActivity 调 faceCertifyCallback → 查询结果 → FaceCertifyResultEvent。
 * 支付宝人脸认证是支付宝的身份服务，工程里没有它的 SDK：认证页地址用 ACTION_VIEW 打开，只是一个替代。
 */
public class AliFaceCertifyTool {
    public final static String TAG = "AliFaceCertifyTool";

    /**
     * Set by showConfirmDialog; initFaceCertify stores the certifyId on it so faceCertifyCallback
     * can look up the result with the same id.
     */
    private static FaceCertifyRequestInfo requestInfo;

    /**
     * Registered on EventBus only while the confirm dialog is up: VerifyDialog reports its buttons
     * as CommonEvent, and no screen passes that on to this tool.
     */
    private static AliFaceCertifyTool confirmReceiver;

    /**
     * Context of the screen that showed the dialog; used after OK for the loading dialog and to
     * start the certification page.
     */
    private Context context;

    private AliFaceCertifyTool(Context context) {
        this.context = context;
    }

    /**
     * Stores the certification data, then asks for confirmation. OK starts the certification.
     */
    public static void showConfirmDialog(Context context, String certName, String certNo, String useTo, String returnUrl, String hintText) {
        // This reuses any existing request object and resets its certifyId, so an id from an
        // earlier attempt is never queried for the new one.
        setCeritifyInfo(certName, certNo, useTo, returnUrl);
        // The previous receiver is dropped first so that only one receiver is ever registered;
        // otherwise one OK would start certification once per waiting receiver.
        if (confirmReceiver != null) {
            EventBus.getDefault().unregister(confirmReceiver);
        }
        confirmReceiver = new AliFaceCertifyTool(context);
        EventBus.getDefault().register(confirmReceiver);
        VerifyDialog.showDialog(context, false).bindData("实名认证", hintText);
    }

    /**
     * 确认弹窗的结果：每个按钮都发一次，收到后即注销
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommonEvent(Event.CommonEvent event) {
        // Unregistering happens before anything else, so each receiver acts on exactly one
        // CommonEvent. Any CommonEvent posted while it is registered counts, not only one from
        // this dialog.
        EventBus.getDefault().unregister(this);
        // The field is cleared only if it still points here, because a newer showConfirmDialog may
        // already have replaced it with another receiver.
        if (confirmReceiver == this) {
            confirmReceiver = null;
        }
        if (event != null && event.isOk) {
            // Reads the static request at the moment of OK, so it carries the data from the latest
            // showConfirmDialog.
            initFaceCertify(context, requestInfo);
        }
    }

    /**
     * 人脸认证初始化
     *
     * @param context
     * @param requestInfo
     */
    private static void initFaceCertify(final Context context, final FaceCertifyRequestInfo requestInfo) {
        if (null == requestInfo) {
            return;
        }
        try {
            LoadingDialog.showDialog(context);
            // On error, only the loading dialog is closed and the trace logged; no
            // FaceCertifyResultEvent is posted, so listeners hear nothing when this first step
            // fails.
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
                        // requestInfo here is the same object as the static field, so the id is
                        // available to faceCertifyCallback when the app is reopened.
                        requestInfo.certifyId = faceCertifyInfo.certifyId;
                        startCertify(context, faceCertifyInfo.certifyUrl);
                    }
                }
            });
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    /**
     * 打开认证页。认证结束后页面跳回 returnUrl，由 HomeActivity 调 faceCertifyCallback。
     */
    private static void startCertify(Context context, String certifyUrl) {
        CLog.e(TAG, "certifyUrl: " + certifyUrl);
        // No FLAG_ACTIVITY_NEW_TASK is added, so context must be an Activity for startActivity to
        // succeed.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(certifyUrl));
        context.startActivity(intent);
    }

    /**
     * 获取人脸认证结果信息
     *
     * @param context
     * @param certifyId
     */
    private static void getFaceCertifyResult(final Context context, String certifyId) {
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
                    // A failed query is reported as FaceCertifyResultEvent(false), so listeners
                    // can leave their waiting state.
                    EventBus.getDefault().post(new Event.FaceCertifyResultEvent(false));
                }

                @Override
                public void onNext(Object result) {
                    // As in TXFaceCertifyTool, any emitted result counts as success; a failed
                    // check comes back through onError.
                    LoadingDialog.dismissDialog();
                    ToastUtil.showToast(context, "实名认证成功");
                    // Clearing the request makes later returns to the app do nothing in
                    // faceCertifyCallback, so the result is not queried a second time.
                    requestInfo = null;
                    // The personal center shows the state from the stored user.
                    UserInfo user = LoginManager.getInstance().getUser();
                    if (user != null) {
                        // setUserInfo is called with the changed object so that the stored user
                        // carries the certified flag.
                        user.isCertified = true;
                        LoginManager.getInstance().setUserInfo(user);
                    }
                    EventBus.getDefault().post(new Event.FaceCertifyResultEvent(true));
                }
            });
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    /**
     * 认证页跳回应用时调用（HomeActivity.onNewIntent）
     */
    public static void faceCertifyCallback(Context context) {
        // Does nothing if showConfirmDialog was never called or the last query already succeeded.
        if (null != requestInfo) {
            getFaceCertifyResult(context, requestInfo.certifyId);
        }
    }

    private static void setCeritifyInfo(String certName, String certNo, String useTo, String returnUrl) {
        if (null == requestInfo) {
            requestInfo = new FaceCertifyRequestInfo();
        }
        requestInfo.certName = certName;
        requestInfo.certNo = certNo;
        requestInfo.useTo = useTo;
        requestInfo.returnUrl = returnUrl;
        requestInfo.certifyId = null;
    }
}

/*
 * Fetches web page addresses from the server through HttpUtil and hands them on, either by posting
 * an EventBus event or by opening a web screen directly. Help-centre and informed-consent
 * addresses are also kept on the single shared instance, so later screens can read them with the
 * getters. Each request is independent and none has a call order. Failures are only logged and
 * deliver nothing to the caller.
 */
package com.dj.health.tools;

import android.content.Context;

import com.dj.health.constants.Constants;
import com.dj.health.constants.Event;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.ha.cjy.common.ui.dialog.LoadingDialog;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

/**
 * 帮助、知情同意、申诉、满意度调查、完整病历等网页地址的获取
 */
public class HelpMangaer {

    /**
     * Created lazily by getInstance; the cached addresses live on this one instance for the life
     * of the process.
     */
    private static HelpMangaer mInstance;
    /**
     * 已取到的帮助中心地址（type "center"）
     */
    private String helpUrl;
    /**
     * 已取到的知情同意书地址（type "informed_consent"）
     */
    private String infoUrl;

    /**
     * Double-checked creation under the class lock, so concurrent first calls produce one
     * instance.
     */
    public static HelpMangaer getInstance() {
        if (mInstance == null) {
            synchronized (HelpMangaer.class) {
                if (mInstance == null) {
                    mInstance = new HelpMangaer();
                }
            }
        }
        return mInstance;
    }

    /**
     * 帮助中心地址，未取到时为 null
     */
    public String getHelpUrl() {
        return helpUrl;
    }

    /**
     * 知情同意书地址，未取到时为 null
     */
    public String getInfoUrl() {
        return infoUrl;
    }

    /**
     * Same as requestUrl(type, false), so receivers of the event get showDialog as false.
     */
    public void requestUrl(String type) {
        requestUrl(type, false);
    }

    /**
     * 按类型取帮助地址并缓存，结果由 GetHelpUrlEvent(type, url, showDialog) 送出
     *
     * @param type       "center" 帮助中心，"informed_consent" 知情同意书
     * @param showDialog 原样带回事件，由接收方决定弹框还是打开网页
     */
    public void requestUrl(final String type, final boolean showDialog) {
        try {
            // Unlike the other requests, no loading dialog is shown here, so this can run in the
            // background.
            HttpUtil.getHelpUrl(type).subscribe(new Subscriber() {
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
                    // A null result posts nothing, and neither does an error, so a waiting
                    // receiver gets no event in either case.
                    if (resultInfo == null) return;
                    String url = (String) resultInfo.result;
                    // Only the two known types are cached; any other type is still posted in the
                    // event but not stored.
                    if (Constants.HELP_HOME.equals(type)) {
                        helpUrl = url;
                    } else if (Constants.HELP_INFORMED_CONSENT.equals(type)) {
                        infoUrl = url;
                    }
                    EventBus.getDefault().post(new Event.GetHelpUrlEvent(type, url, showDialog));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取预约的满意度调查地址，结果由 GetSurveyUrlEvent 送出
     */
    public void requestSurveyUrl(Context context, String reservationId) {
        try {
            LoadingDialog.showDialog(context);
            // The loading dialog is closed on error, on a result, and when the call itself throws.
            HttpUtil.getSurveyUrl(reservationId).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    LoadingDialog.dismissDialog();
                }

                @Override
                public void onNext(Object o) {
                    LoadingDialog.dismissDialog();
                    ResultInfo resultInfo = (ResultInfo) o;
                    if (resultInfo == null) return;
                    // The result is cast to String, so the server's result field for this call
                    // must hold a string.
                    EventBus.getDefault().post(new Event.GetSurveyUrlEvent((String) resultInfo.result));
                }
            });
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    /**
     * 取预约的退费申诉地址，打开申诉网页（标题 title），网页提交后由 WebviewActivity 发 SubmitAppealEvent
     */
    public void requestAppealUrl(final Context context, final String reservationId, final String title) {
        try {
            LoadingDialog.showDialog(context);
            HttpUtil.getAppealUrl(reservationId).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    LoadingDialog.dismissDialog();
                }

                @Override
                public void onNext(Object o) {
                    LoadingDialog.dismissDialog();
                    ResultInfo resultInfo = (ResultInfo) o;
                    if (resultInfo == null) return;
                    // Opens the appeal page with the fetched address and passes reservationId
                    // along with it.
                    IntentUtil.startAppeal(context, title, (String) resultInfo.result, reservationId);
                }
            });
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    /**
     * 取预约的完整病历地址，打开网页（标题 title）
     */
    public void requestAllMedicalUrl(final Context context, String reservationId, final String title) {
        try {
            LoadingDialog.showDialog(context);
            HttpUtil.getAllMedicalUrl(reservationId).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    LoadingDialog.dismissDialog();
                }

                @Override
                public void onNext(Object o) {
                    LoadingDialog.dismissDialog();
                    ResultInfo resultInfo = (ResultInfo) o;
                    if (resultInfo == null) return;
                    // Opens the full record in a plain web screen under the given title.
                    IntentUtil.startWeb(context, title, (String) resultInfo.result);
                }
            });
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }
}

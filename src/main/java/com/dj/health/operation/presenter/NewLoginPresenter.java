/*
 * Drives a login screen with three modes: password, ID document and SMS code. It tracks the
 * selected tab, the chosen country and ID type, and one picture-captcha response per tab. The view
 * calls bindData first to load the login-type settings and fetch a captcha. Click handlers then
 * validate the input and pass the credentials to LoginManager. The login result comes back as an
 * EventBus event, which is only handled while subscribe() has registered this presenter; metadata
 * lists and consent choices also arrive as events. Sending an SMS needs a captcha token for the
 * current tab and, on success, starts a per-second countdown on the send button. onDestory
 * unregisters the presenter and cancels the spinner animation and the countdown.
 */
package com.dj.health.operation.presenter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;

import com.dj.health.DJHealthApplication;
import com.dj.health.R;
import com.dj.health.bean.BaseKeyVauleInfo;
import com.dj.health.bean.SettingsInfo;
import com.dj.health.bean.response.GetPicVerifyCodeRespInfo;
import com.dj.health.bean.response.WentipsResponseInfo;
import com.dj.health.constants.Constants;
import com.dj.health.constants.Event;
import com.dj.health.operation.inf.INewLoginContract;
import com.dj.health.tools.AnimUtil;
import com.dj.health.tools.IntentUtil;
import com.dj.health.tools.MetadataManager;
import com.dj.health.tools.SettingManager;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.tools.login.LoginManager;
import com.dj.health.tools.maintenance.MaintenanceNoticeUtil;
import com.dj.health.utils.JsonUtil;
import com.dj.health.utils.SharedPreUtil;
import com.dj.health.utils.StringUtil;
import com.dj.health.utils.ToastUtil;
import com.dj.health.utils.Util;
import com.dj.health.views.dialog.IdcardDialog;
import com.dj.health.views.dialog.PhoneAreaDialog;
import com.dj.health.views.dialog.PrivateServiceDialog;
import com.ha.cjy.common.ui.dialog.LoadingDialog;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;

public class NewLoginPresenter implements INewLoginContract.IPresenter {
    private INewLoginContract.IView mView;
    private Context mContext;
    /**
     * SMS request type passed to sendSmscodeByVerifcode; requestSmscode sets it to 5 again before
     * every request.
     */
    private int mType = 5;
    /**
     * Starts at 2, so the captcha fetched in bindData is stored as the SMS tab's captcha
     * (verifyInfo2) until the user switches tabs.
     */
    private int tab = 2;//当前的tab栏: 0-密码登录, 1-证件登录, 2-验证码登录
    private ObjectAnimator animator;
    /**
     * Countdown length in seconds; countdown(60) emits 61 ticks, 60 down to 0.
     */
    private final int COUNT_DOWN = 60;
    private Subscription mTimeSub;
    /**
     * ID type used by loginByIdcard; it defaults to code 01 and is replaced by the IdcardDialog
     * choice.
     */
    private BaseKeyVauleInfo idcardInfo;
    /**
     * Captcha response for tab 1; it supplies that tab's verify_token.
     */
    private GetPicVerifyCodeRespInfo idcardVerifyInfo;
    /**
     * Country used by password login; countryInfo2 is the separate country used by SMS login and
     * by send().
     */
    private BaseKeyVauleInfo countryInfo;
    private BaseKeyVauleInfo countryInfo2;
    /**
     * Captcha responses for tab 0 (verifyInfo) and tab 2 (verifyInfo2), filled by
     * requestVerifycode according to the tab that is current when the response arrives.
     */
    private GetPicVerifyCodeRespInfo verifyInfo;
    private GetPicVerifyCodeRespInfo verifyInfo2;
    /**
     * Mirrors the consent checkbox; login() refuses to run while it is false.
     */
    private boolean isChecked = false;

    public NewLoginPresenter(INewLoginContract.IView view, Context context) {
        this.mView = view;
        this.mContext = context;
        // Only the doctor build fetches the maintenance notice at construction.
        if (DJHealthApplication.APP_VERSION_DOCTOR) {
            MaintenanceNoticeUtil.getMainntanceNotice(context);
        }
        // Defaults are set here so the country and ID-type selections are not null before any
        // dialog has been used.
        initData();
    }

    /**
     * The two country fields get separate objects with the same default code 86, so a later choice
     * on the SMS tab can replace countryInfo2 without touching the password tab's countryInfo.
     */
    private void initData() {
        countryInfo = new BaseKeyVauleInfo();
        countryInfo.name = "中国";
        countryInfo.code = "86";

        countryInfo2 = new BaseKeyVauleInfo();
        countryInfo2.name = "中国";
        countryInfo2.code = "86";

        idcardInfo = new BaseKeyVauleInfo();
        idcardInfo.name = "身份证";
        idcardInfo.code = "01";
    }

    /**
     * With no cached settings JSON, a callback is registered before getSettings starts the fetch,
     * and it re-reads the same preference key when loading completes. Any exception, including a
     * parse failure, is only printed, which leaves the login-type tabs uninitialised.
     */
    private void initSettings() {
        try {
            String json = SharedPreUtil.getString(mContext, "share_pre_setting");
            if (StringUtil.isEmpty(json)) {
                SettingManager.getInstance().setCallback(new SettingManager.LoadDataCompleteCallback() {
                    @Override
                    public void callback() {
                        String json = SharedPreUtil.getString(mContext, "share_pre_setting");
                        SettingsInfo settings = JsonUtil.parsData(json, SettingsInfo.class);
                        mView.initLoginTypeTab(settings);
                    }
                });
                SettingManager.getInstance().getSettings(mContext);
            } else {
                SettingsInfo settings = JsonUtil.parsData(json, SettingsInfo.class);
                mView.initLoginTypeTab(settings);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindData() {
        // The settings load and the captcha fetch are started together; the captcha lands in the
        // slot of the current tab, tab 2 at first.
        initSettings();
        requestVerifycode();
    }

    /**
     * Only updates tab. Unlike clickTab, it fetches no captcha and does not refresh the UI.
     * Unknown ids leave tab unchanged.
     */
    @Override
    public void setTab(int type) {
        if (type == R.id.rb_pwd) {
            this.tab = 0;
        } else if (type == R.id.rb_idcard) {
            this.tab = 1;
        } else if (type == R.id.rb_smscode) {
            this.tab = 2;
        }
    }

    @Override
    public void clickLogin() {
        try {
            //调登录接口
            boolean isAgreePrivate = SharedPreUtil.getBoolean(mContext, "isAgreePrivate", false);
            if (!isAgreePrivate) {
                PrivateServiceDialog.showDialog(mContext, false);
                return;
            }
            login();
        } catch (Exception e) {
            // Dismisses the loading dialog in case a login method showed it before throwing.
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    /**
     * A second gate on the in-memory checkbox state. Tab values other than 0, 1 or 2 do nothing.
     */
    private void login() {
        if (isChecked) {
            if (tab == 0) {
                loginByPwd();
            } else if (tab == 1) {
                loginByIdcard();
            } else if (tab == 2) {
                loginBySmscode();
            }
        } else {
            ToastUtil.showToast(mContext, "请确认已知悉《隐私政策》、《服务协议》并勾选同意");
        }
    }

    private void loginByPwd() {
        String code = "86";
        if (countryInfo != null) {
            code = countryInfo.code;
        }
        String phone = mView.getPhoneNumber();
        String password = mView.getPassword();
        // The doctor build treats the phone field as a user name and skips the country check.
        if (!DJHealthApplication.APP_VERSION_DOCTOR) {
            if (StringUtil.isEmpty(code)) {
                ToastUtil.showToast(mContext, "请选择国家和地区");
                return;
            }
            if (StringUtil.isEmpty(phone)) {
                ToastUtil.showToast(mContext, "请输入手机号码");
                return;
            }
        } else {
            if (StringUtil.isEmpty(phone)) {
                ToastUtil.showToast(mContext, "请输入用户名");
                return;
            }
        }
        if (StringUtil.isEmpty(password)) {
            ToastUtil.showToast(mContext, "请输入密码");
            return;
        }
        // The SMS code and the typed captcha are passed along even when empty. The token is empty
        // if no captcha has been fetched for tab 0.
        String smscode = mView.getSmscode();
        String verifyCode = mView.getVerifyCode();

        String verify_token = "";
        if (verifyInfo != null) {
            verify_token = verifyInfo.verify_token;
        }
        // The loading dialog stays up until onLoginResultEvent dismisses it.
        LoadingDialog.showDialog(mContext).bindData("登录中...");
        LoginManager.getInstance().login(code, phone, password, verifyCode, verify_token, smscode);
    }

    private void loginByIdcard() {
        String idNo = mView.getIdcardNo();
        String password = mView.getPassword();
        if (idcardInfo == null) {
            ToastUtil.showToast(mContext, "请选择证件类型");
            return;
        }
        if (StringUtil.isEmpty(idNo)) {
            if (DJHealthApplication.APP_VERSION_DOCTOR) {
                ToastUtil.showToast(mContext, "请输入证件号");
            } else {
                ToastUtil.showToast(mContext, "请输入证件号");
            }
            return;
        }
        // This only checks that a tab-1 captcha response exists; the typed captcha text itself is
        // not checked before the request.
        if (idcardVerifyInfo == null) {
            ToastUtil.showToast(mContext, "请输入图片验证码");
            return;
        }
        if (StringUtil.isEmpty(password)) {
            ToastUtil.showToast(mContext, "请输入密码");
            return;
        }
        String verifyCode = mView.getVerifyCode();

        String verify_token = "";
        if (idcardVerifyInfo != null) {
            verify_token = idcardVerifyInfo.verify_token;
        }
        LoadingDialog.showDialog(mContext).bindData("登录中...");
        // Sends the selected ID type code, for example 01 by default, along with the ID number,
        // password, typed captcha and tab-1 token.
        LoginManager.getInstance().loginByIdcard(idcardInfo.code, idNo, password, verifyCode, verify_token);
    }

    /**
     * SMS login checks country, phone and SMS code but uses no captcha; it reads countryInfo2,
     * with 86 as the fallback.
     */
    private void loginBySmscode() {
        String code = "86";
        if (countryInfo2 != null) {
            code = countryInfo2.code;
        }
        String phone = mView.getPhoneNumber();
        String smscode = mView.getSmscode();
        if (StringUtil.isEmpty(code)) {
            ToastUtil.showToast(mContext, "请选择国家和地区");
            return;
        }
        if (StringUtil.isEmpty(phone)) {
            ToastUtil.showToast(mContext, "请输入手机号码");
            return;
        }
        if (StringUtil.isEmpty(smscode)) {
            ToastUtil.showToast(mContext, "请输入验证码");
            return;
        }
        LoadingDialog.showDialog(mContext).bindData("登录中...");
        LoginManager.getInstance().loginBySmscode(code, phone, smscode);
    }

    @Override
    public void clickForgetPwd() {
        IntentUtil.startForgetPwd(mContext, 2);
    }

    @Override
    public void clickRegister() {
        IntentUtil.startRegister(mContext, 1);
    }

    @Override
    public void clickTab(int id) {
        if (id == R.id.rb_pwd) {
            this.tab = 0;
        } else if (id == R.id.rb_idcard) {
            this.tab = 1;
        } else if (id == R.id.rb_smscode) {
            this.tab = 2;
        }
        // Order matters: tab is set above before this fetch, since the response is filed under the
        // current tab. Once all three slots hold a captcha, switching tabs fetches nothing and
        // shows the picture of this tab's captcha again, since the tabs share one image view.
        if (verifyInfo == null || idcardVerifyInfo == null || verifyInfo2 == null) {
            requestVerifycode();
        } else {
            mView.setVerifyImage((tab == 0 ? verifyInfo : tab == 1 ? idcardVerifyInfo : verifyInfo2).verify_image);
        }
        mView.refreshTabUI(id);
    }

    @Override
    public void clickSend() {
        // The button text is compared with txt_send_again, but both branches end in send().
        if (mView.getSendView().getText().toString().equals(mContext.getString(R.string.txt_send_again))) {
            sendAgain();
        } else {
            send();
        }
    }

    @Override
    public void clickPicVerifyCode() {
        requestVerifycode();
    }

    @Override
    public void clickIdcard() {
        requestIdcardData();
    }

    /**
     * Uses cached metadata when present. Otherwise it requests the list, and the dialog opens
     * later from onGetMetedataResultEvent when an event with the IdType tag arrives.
     */
    private void requestIdcardData() {
        String type = Constants.IdType;
        List<BaseKeyVauleInfo> data = MetadataManager.getInstance().getData(type);
        if (Util.isCollectionEmpty(data)) {
            MetadataManager.getInstance().getMetadata(type, false);
        } else {
            showIdcardDialog(data);
        }
    }

    private void showIdcardDialog(List<BaseKeyVauleInfo> data) {
        IdcardDialog.showDialog(mContext).setListener(new IdcardDialog.OnItemClickCallback() {
            @Override
            public void onClick(BaseKeyVauleInfo info) {
                // The choice replaces idcardInfo, which the next loginByIdcard uses.
                idcardInfo = info;
                mView.setIdcardType(info.name);
            }
        }).bindData(data);
    }

    @Override
    public void clickCountry() {
        requestCountryData();
    }

    private void requestCountryData() {
        String type = Constants.PhoneArea;
        List<BaseKeyVauleInfo> data = MetadataManager.getInstance().getData(type);
        if (Util.isCollectionEmpty(data)) {
            MetadataManager.getInstance().getMetadata(type, false);
        } else {
            showCountryDialog(data);
        }
    }

    private void showCountryDialog(List<BaseKeyVauleInfo> data) {
        PhoneAreaDialog.showDialog(mContext).setListener(new PhoneAreaDialog.OnItemClickCallback() {
            @Override
            public void onClick(BaseKeyVauleInfo bean) {
                // A choice on the password tab sets both country fields, so it carries over to the
                // SMS tab; a choice on tab 2 sets only countryInfo2. On tab 1 only the displayed
                // text and code change.
                if (tab == 0) {
                    countryInfo = bean;
                    countryInfo2 = bean;
                } else if (tab == 2) {
                    countryInfo2 = bean;
                }
                mView.setCountryText(bean.name);
                mView.setCountryCode(bean.code);
            }
        }).bindData(data);
    }

    private String getPhoneNumber() {
        return mView.getPhoneNumber();
    }

    private void sendAgain() {
        send();
    }

    /**
     * Uses the SMS tab's country (countryInfo2) whatever tab is active. Failures are only printed.
     */
    private void send() {
        try {
            String phoneNumber = getPhoneNumber();
            if (checkPhone(phoneNumber)) {
                String code = countryInfo2.code;
                requestSmscode(code, phoneNumber);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void countdown(final long timeTotal) {
        // Cancels any earlier timer so two countdowns never write to the button at once.
        if (mTimeSub != null) {
            mTimeSub.unsubscribe();
        }
        // interval emits 0, 1, 2 … starting immediately; take(61) for a total of 60, mapped
        // through 60 minus the tick, gives 60, 59 … 0. So the button reads "60s" to "0s" and then
        // shows the txt_get_smscode_again text on completion.
        mTimeSub = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take((int) (timeTotal + 1))
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long aLong) {
                        return timeTotal - aLong;
                    }
                })//倒数
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        mView.getSendView().setText(mContext.getString(R.string.txt_get_smscode_again));
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Long aLong) {
                        mView.getSendView().setText(aLong + "s");
                    }
                });
    }

    /**
     * Requires both a phone number and typed captcha text. The country is not checked here.
     */
    private boolean checkPhone(String phone) {
        if (StringUtil.isEmpty(phone)) {
            ToastUtil.showToast(mContext, "请输入手机号码");
            return false;
        }
        String verifyCode = mView.getVerifyCode();
        if (StringUtil.isEmpty(verifyCode)) {
            ToastUtil.showToast(mContext, "请输入图片验证码");
            return false;
        }
        return true;
    }

    /**
     * The spinner starts before the request and stops on either outcome. The response is filed by
     * the tab current when it arrives, not when it was requested, so switching tabs mid-request
     * files it under the new tab.
     */
    private void requestVerifycode() {
        try {
            startAnmi();
            HttpUtil.getPicVerifyCode()
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            stopAnmi();
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(Object o) {
                            stopAnmi();
                            ResultInfo resultInfo = (ResultInfo) o;
                            GetPicVerifyCodeRespInfo info = null;
                            if (tab == 0) {
                                verifyInfo = (GetPicVerifyCodeRespInfo) resultInfo.result;
                                info = verifyInfo;
                            } else if (tab == 1) {
                                idcardVerifyInfo = (GetPicVerifyCodeRespInfo) resultInfo.result;
                                info = idcardVerifyInfo;
                            } else if (tab == 2) {
                                verifyInfo2 = (GetPicVerifyCodeRespInfo) resultInfo.result;
                                info = verifyInfo2;
                            }
                            // info stays null only for a tab value outside 0 to 2; the image is
                            // then left unchanged.
                            if (info != null) {
                                mView.setVerifyImage(info.verify_image);
                            }
                        }
                    });
        } catch (Exception e) {
            stopAnmi();
            e.printStackTrace();
        }
    }

    private void startAnmi() {
        // Stopping first keeps a single running animator, so a repeated refresh does not orphan
        // the previous one.
        stopAnmi();
        if (mView.getRefreshView() != null) {
            // Rotates the refresh view from 0 to 360 degrees over 500 ms.
            animator = AnimUtil.createRotationAnimator(mView.getRefreshView(), 500, 0, 360);
            if (animator != null) {
                animator.start();
            }
        }
    }

    private void stopAnmi() {
        if (animator != null) {
            animator.cancel();
            // Nulling the reference makes later stopAnmi calls no-ops.
            animator = null;
        }
    }

    private void requestSmscode(String code, String phoneNumber) {
        try {
            String verifyToken = "";
            // On tab 1 the token stays empty. If the current tab has no captcha fetched yet, the
            // user is told and no SMS request is sent.
            if ((tab == 0 && verifyInfo == null) || (tab == 2 && verifyInfo2 == null)) {
                ToastUtil.showToast(mContext, "图片验证码未加载，请刷新后重试");
                return;
            }
            if (tab == 0) {
                verifyToken = verifyInfo.verify_token;
            } else if (tab == 2) {
                verifyToken = verifyInfo2.verify_token;
            }
            // Reset on every call, so the request type is always 5 here.
            mType = 5;
            // Sends the user's typed captcha with the token of the current tab's captcha. On
            // success, SendSmscodeSubscriber starts the countdown.
            HttpUtil.sendSmscodeByVerifcode(mType, code, phoneNumber, mView.getVerifyCode(), verifyToken)
                    .subscribe(new SendSmscodeSubscriber());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginResultEvent(Event.LoginResultEvent event) {
        // Dismisses the dialog shown by the login methods on every result, success or not.
        LoadingDialog.dismissDialog();
        if (event != null) {
            if (event.success) {
                // On success with an Activity context, a toast is shown, the doctor build also
                // opens the home screen, and the login activity finishes. With any other context,
                // nothing beyond the dismiss happens.
                if (mContext != null && mContext instanceof Activity) {
                    ToastUtil.showToast(mContext, "登录成功");
                    if (DJHealthApplication.APP_VERSION_DOCTOR) {
                        IntentUtil.startHome(mContext);
                    }
                    ((Activity) mContext).finish();
                }
            } else {
                ToastUtil.showToast(mContext, "登录失败");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMetedataResultEvent(Event.GetMetedataResultEvent event) {
        // Any metadata result posted while this presenter is registered opens the matching dialog;
        // tags other than PhoneArea and IdType are ignored.
        if (event != null) {
            String type = event.tag;
            List<BaseKeyVauleInfo> data = MetadataManager.getInstance().getData(type);
            if (Constants.PhoneArea.equals(type)) {
                showCountryDialog(data);
            } else if (Constants.IdType.equals(type)) {
                showIdcardDialog(data);
            }
        }
    }

    @Override
    public void subscribe() {
        // Must run before a login or metadata result is posted, or the event is missed. EventBus
        // throws if the same object is registered twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void unsubscribe() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestory() {
        // Unregisters from the event bus, stops the spinner, and cancels and clears the countdown
        // so no further ticks touch the view.
        unsubscribe();
        stopAnmi();
        if (mTimeSub != null) {
            mTimeSub.unsubscribe();
            mTimeSub = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickPoliceServiceEvent(Event.ClickPoliceServiceEvent event) {
        if (event != null) {
            String type = event.type;
            // The event type string selects the action: open the privacy page, open the service
            // page, refuse, or agree.
            if ("private".equals(type)) {
                clickPrivate();
            } else if ("service".equals(type)) {
                clickService();
            } else if ("dontAgreePrivate".equals(type)) {
                ((Activity) mContext).finish();
                // Refusing consent finishes the activity and then ends the whole process with
                // status 1. The cast assumes the context is an Activity.
                System.exit(1);
            } else if ("agreePrivate".equals(type)) {
                // Agreeing ticks the checkbox and logs in immediately with the current tab.
                isChecked = true;
                mView.getCheckBox().setChecked(isChecked);
                login();
            }
        }
    }

    /**
     * Called by the view when the consent checkbox changes.
     */
    @Override
    public void clickCheckBox(boolean isChecked) {
        this.isChecked = isChecked;
    }

    @Override
    public void clickPrivate() {
        requestTips(Constants.TIPS_PRIVATE);
    }

    @Override
    public void clickService() {
        requestTips(Constants.TIPS_SERVICE);
    }

    /**
     * The loading dialog shown here is dismissed by GetWenTipstSubscriber on both success and
     * error, or by the catch if the request cannot be built.
     */
    public void requestTips(String type) {
        try {
            LoadingDialog.showDialog(mContext);
            HttpUtil.getWenTips(type)
                    .subscribe(new GetWenTipstSubscriber(type));
        } catch (Exception e) {
            e.printStackTrace();
            LoadingDialog.dismissDialog();
        }
    }

    /**
     * Any emitted item counts as success and shows a toast and a 60 s countdown. Errors are only
     * printed, so no countdown starts.
     */
    private class SendSmscodeSubscriber extends Subscriber {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
        }

        @Override
        public void onNext(Object o) {
            ToastUtil.showToast(mContext, "短信验证码已发送");
            countdown(COUNT_DOWN);
        }
    }

    /**
     * Keeps the requested tips type so onNext knows which page to open.
     */
    private class GetWenTipstSubscriber extends Subscriber {
        private String type;
        public GetWenTipstSubscriber(String type) {
            this.type = type;
        }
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
            // Dismissed before parsing, so the dialog closes even if the result cannot be read.
            // Responses with a null result open nothing.
            LoadingDialog.dismissDialog();
            try {
                ResultInfo resultInfo = (ResultInfo) o;
                if (resultInfo != null && resultInfo.result != null) {
                    WentipsResponseInfo responseInfo = (WentipsResponseInfo) resultInfo.result;
                    if (Constants.TIPS_PRIVATE.equals(type)) {
                        // The server title is kept, but the tips field is replaced with a fixed
                        // page address before the web page opens.
                        responseInfo.setTips("https://portal.example/res/privacy_policy.html");
                        IntentUtil.startWeb(mContext, responseInfo.getTitle(), responseInfo.getTips());
                    } else if (Constants.TIPS_SERVICE.equals(type)) {
                        responseInfo.setTips("https://portal.example/res/service_terms.html");
                        IntentUtil.startWeb(mContext, responseInfo.getTitle(), responseInfo.getTips());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

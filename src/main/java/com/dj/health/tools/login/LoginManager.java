/*
 * Keeps the app's single login session: it sends login, logout and token-refresh requests through
 * HttpUtil, holds the returned tokens and profile in memory, and mirrors them into SharedPreUtil
 * so a later launch can resume. Every successful login or refresh goes through loginResult, which
 * copies the tokens, persists them with save, starts the profile and IM-token fetches for the
 * doctor or patient build, and posts a LoginResultEvent. The token and user getters read memory
 * first and fall back to stored values, creating an empty RegisterResponseInfo on demand through
 * checkLoginInfo. Logout empties memory and storage through clearUser and outLogin and then posts
 * a LogoutEvent. Each call reads DJHealthApplication.APP_VERSION_DOCTOR to pick the doctor or
 * patient endpoint.
 */
package com.dj.health.tools.login;

import com.dj.drawbill.constants.Configs;
import com.dj.health.DJHealthApplication;
import com.dj.health.bean.DoctorEditInfo;
import com.dj.health.bean.TokenInfo;
import com.dj.health.bean.UserInfo;
import com.dj.health.bean.response.RegisterResponseInfo;
import com.dj.health.constants.Event;
import com.dj.health.tools.JKTVideoManager;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.tools.im.IMManager;
import com.dj.health.tools.push.JPushManager;
import com.dj.health.utils.CLog;
import com.dj.health.utils.JsonUtil;
import com.dj.health.utils.SharedPreUtil;
import com.dj.health.utils.StringUtil;
import com.dj.health.utils.ToastUtil;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.dialog.LoadingDialog;
import com.ha.cjy.common.util.Base64Util;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;

public class LoginManager {

    /**
     * In-memory login result. It is null after clearUser until a getter calls checkLoginInfo or a
     * login response arrives, and setUserInfo stores nothing while it is null.
     */
    private RegisterResponseInfo mLoginResultInfo;
    private TokenInfo mTokenInfo;

    /**
     * "1" for account/password login, "2" for third-party and SMS-code login, "3" for ID-card
     * login. save persists it under LOGINTYPE, and outLogin resets it to "1".
     */
    private String mLoginType = "1";
    private String mPrefix = "";
    private String mIdcardType = "";
    private String mAccount = "";
    private String mPassword = "";

    /**
     * An empty value means the token is not known in memory, so the getters fall back to
     * SharedPreUtil.
     */
    private String refreshToken, accessToken;

    private static LoginManager mInstance;

    /**
     * -1 means no reservation. clearReservation restores it, and clearUser calls clearReservation
     * on logout.
     */
    private int mReservationId = -1;
    public int getReservationId() {
        return mReservationId;
    }

    public void setReservationId(int reservationId) {
        mReservationId = reservationId;
    }

    public void clearReservation() {
        mReservationId = -1;
    }

    private LoginManager() {
    }

    /**
     * The second null check inside the lock stops a thread that waited on the lock from building a
     * second instance.
     */
    public static LoginManager getInstance() {
        if (mInstance == null) {
            synchronized (LoginManager.class) {
                if (mInstance == null) {
                    mInstance = new LoginManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Acts only when a non-empty access token is found in memory or storage. It then reruns
     * loginResult(true), which refetches the profile and IM token and posts the login event.
     * Without a token it posts nothing.
     */
    public void autoLogin() {
        if (isLogin()) {
            loginResult(true);
        }
    }

    /**
     * The credentials are recorded before the request so that save can persist them once
     * LoginSubscriber gets a response. Exceptions thrown while building the request are only
     * printed, so the caller receives no event.
     */
    public void login(String prefix, String account, String password) {
        try {
            mLoginType = "1";
            mPrefix = prefix;
            mAccount = account;
            mPassword = password;

            if (DJHealthApplication.APP_VERSION_DOCTOR) {
                HttpUtil.loginByDoctor(prefix, mAccount, mPassword).subscribe(new LoginSubscriber());
            } else {
                HttpUtil.loginByPatient(prefix, mAccount, mPassword).subscribe(new LoginSubscriber());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The doctor request takes nickName but not pictureUrl, while the patient request takes both.
     */
    public void login(String prefix, String account, String password, String isThirdType, String nickName, String pictureUrl) {
        try {
            mLoginType = "2";
            mPrefix = prefix;
            mAccount = account;
            mPassword = password;

            if (DJHealthApplication.APP_VERSION_DOCTOR) {
                HttpUtil.loginByDoctor(prefix, mAccount, mPassword, isThirdType, nickName)
                        .subscribe(new LoginSubscriber());
            } else {
                HttpUtil.loginByPatient(prefix, mAccount, mPassword, isThirdType, nickName, pictureUrl)
                        .subscribe(new LoginSubscriber());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * mPrefix is left unchanged here, so save stores the prefix from whichever login set it last.
     */
    public void loginByIdcard(String idcardType, String account, String password, String isThirdType, String pictureUrl) {
        try {
            mLoginType = "3";
            mIdcardType = idcardType;
            mAccount = account;
            mPassword = password;

            if (DJHealthApplication.APP_VERSION_DOCTOR) {
                HttpUtil.loginByDoctorIdcard(mIdcardType, mAccount, mPassword, isThirdType, pictureUrl)
                        .subscribe(new LoginSubscriber());
            } else {
                HttpUtil.loginByPatientIdcard(mIdcardType, mAccount, mPassword, isThirdType, pictureUrl)
                        .subscribe(new LoginSubscriber());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares login type "2" with the third-party path and leaves mPassword as it was.
     */
    public void loginBySmscode(String prefix, String account, String smsCode) {
        try {
            mLoginType = "2";
            mPrefix = prefix;
            mAccount = account;

            if (DJHealthApplication.APP_VERSION_DOCTOR) {
                HttpUtil.loginByDoctorSmscode(prefix, mAccount, smsCode)
                        .subscribe(new LoginSubscriber());
            } else {
                HttpUtil.loginByPatientSmscode(prefix, mAccount, smsCode)
                        .subscribe(new LoginSubscriber());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One handler serves all four login requests. onNext casts the response to ResultInfo and its
     * result to RegisterResponseInfo, then runs loginResult(true) and saveAccount. onError only
     * prints, so a failed login posts no LoginResultEvent.
     */
    class LoginSubscriber extends Subscriber {
        private boolean isAuto;

        public LoginSubscriber() {}

        public LoginSubscriber(boolean isAuto) {
            this.isAuto = isAuto;
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
        }

        @Override
        public void onNext(Object responseBody) {
            ResultInfo resultInfo = (ResultInfo) responseBody;
            if (resultInfo != null) {
                // When result is null, loginResult skips the token copy, and save writes back
                // whatever tokens were already cached or stored.
                mLoginResultInfo = (RegisterResponseInfo) resultInfo.result;
                loginResult(true);
                // Writes ACCOUNT again, after save has already stored it.
                saveAccount();
            }
        }
    }

    /**
     * Shows a loading dialog that each exit path dismisses: the catch below, and
     * LogoutSubscriber's onError and onNext. Local state is cleared only in onNext, so a failed
     * request leaves the session in place.
     */
    public void logout() {
        try {
            LoadingDialog.showDialog(DJHealthApplication.getApp());
            HttpUtil.logout(getAccessToken()).subscribe(new LogoutSubscriber());
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    class LogoutSubscriber extends Subscriber {
        @Override
        public void onCompleted() {}

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            LoadingDialog.dismissDialog();
        }

        @Override
        public void onNext(Object responseBody) {
            LoadingDialog.dismissDialog();
            ToastUtil.showToast(DJHealthApplication.getInstance(), "退出成功");
            clearUser();
        }
    }

    /**
     * Resolves the token from memory, then from the stored REFRESH_TOKEN, then falls back to "",
     * so it never returns null. It writes the result back into mLoginResultInfo so both copies
     * agree.
     */
    public String getRefreshToken() {
        checkLoginInfo();
        if (StringUtil.isEmpty(refreshToken)) {
            refreshToken = SharedPreUtil.getString(DJHealthApplication.getInstance(), REFRESH_TOKEN);
        }
        if (StringUtil.isEmpty(refreshToken)) {
            refreshToken = "";
        }
        mLoginResultInfo.refreshToken = refreshToken;
        return refreshToken;
    }

    /**
     * Uses the same fallback chain as getRefreshToken, with the USER_TOKEN key. isLogin, save and
     * Configs.accessToken all read the token through this method.
     */
    public String getAccessToken() {
        checkLoginInfo();
        if (StringUtil.isEmpty(accessToken)) {
            accessToken = SharedPreUtil.getString(DJHealthApplication.getInstance(), USER_TOKEN);
        }
        if (StringUtil.isEmpty(accessToken)) {
            accessToken = "";
        }
        mLoginResultInfo.accessToken = accessToken;
        return accessToken;
    }

    /**
     * Being logged in only means a non-empty access token is found. The token's age or validity is
     * not checked here.
     */
    public boolean isLogin() {
        return !StringUtil.isEmpty(getAccessToken());
    }

    private void checkLoginInfo() {
        if (mLoginResultInfo == null) {
            mLoginResultInfo = new RegisterResponseInfo();
        }
    }

    /**
     * When the in-memory profile is null, it is parsed from the stored USER_INFO JSON. If nothing
     * was stored the result may still be null, which getUserId dereferences directly.
     */
    public UserInfo getUser() {
        checkLoginInfo();
        if (mLoginResultInfo.userInfo == null) {
            UserInfo userInfo = JsonUtil.parsData(SharedPreUtil.getString(DJHealthApplication.getInstance(), USER_INFO), UserInfo.class);
            mLoginResultInfo.userInfo = userInfo;
        }

        return mLoginResultInfo.userInfo;
    }

    /**
     * Returns an empty TokenInfo when no IM token has been fetched, so isMe can read imId without
     * its own null check.
     */
    public TokenInfo getIMToken() {
        if (mTokenInfo == null) {
            mTokenInfo = new TokenInfo();
        }
        return mTokenInfo;
    }

    public long getUserId() {
        return getUser().userId;
    }

    /**
     * mLoginResultInfo is cleared first so the save inside outLogin rebuilds an empty one through
     * the getters.
     */
    public void clearUser() {
        mLoginResultInfo = null;
        clearReservation();
        outLogin();
    }

    /**
     * With false it only posts LoginResultEvent(false). With true the tokens are copied into the
     * fields before save, because save reads them back through getAccessToken and getRefreshToken.
     * Example: a response carrying access token "A1" sets accessToken to "A1", save stores it
     * under "token", and Configs.accessToken becomes "A1".
     */
    private void loginResult(boolean loginValueBoolean) {
        if (loginValueBoolean) {
            if (mLoginResultInfo != null) {
                // If the response carries an empty token, the later getAccessToken call falls back
                // to the stored value.
                accessToken = mLoginResultInfo.accessToken;
                refreshToken = mLoginResultInfo.refreshToken;
                setUserInfo(mLoginResultInfo.userInfo);
            }
            save();
            if (DJHealthApplication.APP_VERSION_DOCTOR) {
                getDoctorInfo(true);
                getDoctorIM();
            } else {
                getUserInfo(true);
                getPatientIM();
            }
            Configs.accessToken = getAccessToken();
            // The video-service login and the device-token upload run only when Util.isCzyy
            // returns true.
            if (Util.isCzyy(DJHealthApplication.getInstance())) {
                JKTVideoManager.getInstance().login(DJHealthApplication.getInstance());
                submitDeviceToken();
            }
        }
        // Posted on both branches, so listeners hear about failures as well as successes.
        EventBus.getDefault().post(new Event.LoginResultEvent(loginValueBoolean));
    }

    public void submitDeviceToken(){
        // Fire-and-forget: the response is ignored and errors are only printed.
        try {
            String deviceToken = JKTVideoManager.getInstance().getDeviceToken(DJHealthApplication.getInstance());
            HttpUtil.submitDeviceToken(deviceToken).subscribe(new Subscriber<ResultInfo>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onNext(ResultInfo resultInfo) {

                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    //获取医生信息
    public void getDoctorInfo(final boolean fromLogin) {
        try {
            // Copies id, name, avatarUrl and cardNumber from DoctorEditInfo into a fresh UserInfo
            // that replaces the stored profile. UpdateUserInfoEvent(fromLogin) is posted even when
            // result is null, but not on error.
            HttpUtil.getDoctorInfo().subscribe(new Subscriber<ResultInfo<DoctorEditInfo>>() {

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onNext(ResultInfo<DoctorEditInfo> resultInfo) {
                    DoctorEditInfo info = resultInfo.result;
                    if (info != null) {
                        UserInfo userInfo = new UserInfo();
                        userInfo.id = String.valueOf(info.id);
                        userInfo.userName = info.name;
                        userInfo.avatarUrl = info.avatarUrl;
                        userInfo.cardNumber=info.cardNumber;
                        // setUserInfo skips the update if clearUser ran before this response
                        // arrived.
                        LoginManager.getInstance().setUserInfo(userInfo);
                    }
                    EventBus.getDefault().post(new Event.UpdateUserInfoEvent(fromLogin));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取用户信息
    public void getUserInfo(final boolean fromLogin) {
        try {
            // The patient counterpart of getDoctorInfo. The returned UserInfo is stored as is, and
            // the same event rules apply.
            HttpUtil.getUserInfo().subscribe(new Subscriber<ResultInfo<UserInfo>>() {

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onNext(ResultInfo<UserInfo> resultInfo) {
                    UserInfo userInfo = resultInfo.result;
                    if (userInfo != null) {
                        LoginManager.getInstance().setUserInfo(userInfo);
                    }
                    EventBus.getDefault().post(new Event.UpdateUserInfoEvent(fromLogin));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取患者IM
    public void getPatientIM() {
        try {
            // Stores the IM token, submits the push registration id when one exists, and then logs
            // into IMManager with imId and imToken.
            HttpUtil.getPatientToken().subscribe(new Subscriber() {

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onNext(Object o) {
                    ResultInfo<TokenInfo> resultInfo = (ResultInfo<TokenInfo>) o;
                    if (resultInfo != null) {
                        mTokenInfo = resultInfo.result;
                        String registId = JPushManager.getInstance().getRegisterId();
                        if (!StringUtil.isEmpty(registId)) {
                            CLog.e("推送注册id", registId);
                            submitJpushDeviceId(registId);
                        }
                        // Runs after the push id submission starts, using the mTokenInfo just
                        // assigned.
                        IMManager.getInstance().login(mTokenInfo.imId, mTokenInfo.imToken);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取医生IM
    public void getDoctorIM() {
        try {
            // Matches getPatientIM except for the request. submitJpushDeviceId picks the doctor
            // endpoint by itself.
            HttpUtil.getDoctorToken().subscribe(new Subscriber() {

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onNext(Object object) {
                    ResultInfo<TokenInfo> resultInfo = (ResultInfo<TokenInfo>) object;
                    if (resultInfo != null) {
                        mTokenInfo = resultInfo.result;
                        String registId = JPushManager.getInstance().getRegisterId();
                        if (!StringUtil.isEmpty(registId)) {
                            CLog.e("推送注册id", registId);
                            submitJpushDeviceId(registId);
                        }
                        IMManager.getInstance().login(mTokenInfo.imId, mTokenInfo.imToken);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On a request error, loginResult(false) only posts a failure event and leaves the stored
     * tokens as they were. A null resultInfo does nothing, and a null result is passed on to
     * refreshTokenData, which also reports failure.
     */
    public void requestRefreshToken() {
        try {
            Observable<ResultInfo> observable;
            if (DJHealthApplication.APP_VERSION_DOCTOR) {
                observable = HttpUtil.getDoctorRefreshToken();
            } else {
                observable = HttpUtil.getRefreshToken();
            }
            observable.subscribe(new Subscriber<ResultInfo>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    loginResult(false);
                }

                @Override
                public void onNext(ResultInfo resultInfo) {
                    if (resultInfo != null) {
                        RegisterResponseInfo info = (RegisterResponseInfo) resultInfo.result;
                        refreshTokenData(info);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The new tokens go into mLoginResultInfo rather than the fields, and loginResult copies them
     * across. checkLoginInfo is needed because clearUser may have nulled the object. Example: new
     * access token "A2" becomes mLoginResultInfo.accessToken, then the accessToken field, and save
     * stores it.
     */
    private void refreshTokenData(RegisterResponseInfo info) {
        if (info == null) {
            loginResult(false);
            return;
        }
        checkLoginInfo();
        mLoginResultInfo.accessToken = info.accessToken;
        mLoginResultInfo.refreshToken = info.refreshToken;
        loginResult(true);
    }

    /**
     * Keys under which SharedPreUtil stores session data. The access token lives under "token".
     */
    private static final String REFRESH_TOKEN = "refresh_token";
    private static final String USER_TOKEN = "token";
    private static final String USER_INFO = "user_info";
    private static final String LOGINTYPE = "loginType";
    private static final String PREFIX = "prefix";
    private static final String IDCARDTYPE = "idcardType";
    private static final String ACCOUNT = "account";
    private static final String PASSWORD = "password";

    /**
     * Each token is written through its getter, so an empty in-memory token is replaced by the
     * stored one before the write. The password passes through Base64Util.setEncryption before
     * storage.
     */
    private void save() {
        //保存登录信息
        SharedPreUtil.put(DJHealthApplication.getInstance(), USER_TOKEN, getAccessToken());
        SharedPreUtil.put(DJHealthApplication.getInstance(), REFRESH_TOKEN, getRefreshToken());
        SharedPreUtil.put(DJHealthApplication.getInstance(), LOGINTYPE, mLoginType);
        SharedPreUtil.put(DJHealthApplication.getInstance(), IDCARDTYPE, mIdcardType);
        SharedPreUtil.put(DJHealthApplication.getInstance(), PREFIX, mPrefix);
        SharedPreUtil.put(DJHealthApplication.getInstance(), ACCOUNT, mAccount);
        SharedPreUtil.put(DJHealthApplication.getInstance(), PASSWORD, Base64Util.setEncryption(mPassword));
    }

    public void saveAccount() {
        SharedPreUtil.put(DJHealthApplication.getInstance(), ACCOUNT, mAccount);
    }

    /**
     * Updates the field too, so a later save writes the same value.
     */
    public void savePassword(String password) {
        mPassword = password;
        SharedPreUtil.put(DJHealthApplication.getInstance(), PASSWORD, Base64Util.setEncryption(mPassword));
    }

    /**
     * Routes to the doctor or patient endpoint according to the build flag.
     */
    public void submitJpushDeviceId(String deviceId) {
        if (DJHealthApplication.APP_VERSION_DOCTOR) {
            submitDoctorJpushId(deviceId);
        } else {
            submitPatientJpushId(deviceId);
        }
    }

    //提交用户极光推送ID
    public void submitPatientJpushId(String deviceId) {
        try {
            // Fire-and-forget: the response is ignored and errors are only printed.
            HttpUtil.getPatientJpushId(deviceId).subscribe(new Subscriber<Object>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onNext(Object object) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //提交医生极光推送ID
    public void submitDoctorJpushId(String deviceId) {
        try {
            // Fire-and-forget, matching the patient variant.
            HttpUtil.getDoctorJpushId(deviceId).subscribe(new Subscriber<Object>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onNext(Object object) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters: the fields are emptied and both token keys are overwritten with "" before
     * save. Without that, save would read the old tokens back from storage through the getters and
     * write them again. mAccount is kept, so getAccount still returns the last account.
     */
    private void outLogin() {
        IMManager.getInstance().logout();
        mLoginType = "1";
        mIdcardType = "";
        mPrefix = "";
        mPassword = "";
        accessToken = "";
        refreshToken = "";
        SharedPreUtil.put(DJHealthApplication.getInstance(), USER_TOKEN, accessToken);
        SharedPreUtil.put(DJHealthApplication.getInstance(), REFRESH_TOKEN, refreshToken);
        save();
        EventBus.getDefault().post(new Event.LogoutEvent());
    }

    /**
     * Compares against the IM id, not the profile's userId. It returns false for an empty id or
     * when no IM token has been fetched.
     */
    public boolean isMe(String userId) {
        if (StringUtil.isEmpty(userId)) {
            return false;
        } else if (userId.equals(getIMToken().imId)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Does nothing while mLoginResultInfo is null. Otherwise it updates memory and stores the
     * profile as JSON under USER_INFO.
     */
    public void setUserInfo(UserInfo userInfo) {
        if (mLoginResultInfo != null) {
            mLoginResultInfo.userInfo = userInfo;
            SharedPreUtil.put(DJHealthApplication.getInstance(), USER_INFO, JsonUtil.objectToString(userInfo));
        }
    }

    /**
     * Reads storage only, so after logout it still reflects the last saved account.
     */
    public String getAccount() {
        return SharedPreUtil.getString(DJHealthApplication.getApp(), ACCOUNT);
    }
}

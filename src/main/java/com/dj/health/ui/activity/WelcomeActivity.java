/*
 * Shows a splash screen with a logo and title, runs a DEPLY_TIME animation on the title, and then
 * opens either home or login. In the doctor build, routing waits for the animation to end and then
 * follows the login state. A login result that arrives after the animation is handled by
 * onLoginResultEvent, which reads the shared isAnimationEnd flag. In the other build, skip() runs
 * straight away: it either shows the privacy dialog or opens home after DEPLY_TIME. Privacy and
 * service choices arrive as events; the agreement choices fetch tips over HTTP and open a web
 * page. EventBus registration in initView is paired with unregistration in onDestroy.
 */
package com.dj.health.ui.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.health.DJHealthApplication;
import com.dj.health.R;
import com.dj.health.bean.response.WentipsResponseInfo;
import com.dj.health.constants.Constants;
import com.dj.health.constants.Event;
import com.dj.health.tools.IntentUtil;
import com.dj.health.tools.MetadataManager;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.tools.login.LoginManager;
import com.dj.health.utils.SharedPreUtil;
import com.dj.health.utils.Util;
import com.dj.health.views.dialog.PrivateServiceDialog;
import com.ha.cjy.common.ui.ActivitysManager;
import com.ha.cjy.common.ui.base.BaseActivity;
import com.ha.cjy.common.ui.dialog.LoadingDialog;
import com.ha.cjy.common.util.AnimatorUtil;
import com.ha.cjy.common.util.app.PackageUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

public class WelcomeActivity extends BaseActivity {

    /**
     * Milliseconds used both as the animator length and as the delay before home in skip(), so
     * both last 2 seconds.
     */
    private final int DEPLY_TIME = 2000;
    private ImageView ivLogo;
    private TextView tvTitle;
    private ObjectAnimator objectAnimator;
    /**
     * Set on animation end or cancel. onLoginResultEvent acts only when this is true, so a login
     * result that arrives mid-animation is dropped and onAnimationEnd routes by isLogin() instead.
     */
    private boolean isAnimationEnd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so that the inflated layout picks it up.
        setTheme(R.style.FullTheme);
        setContentView(R.layout.activity_welcome);
    }

    @Override
    public void initView() {
        ivLogo = (ImageView) findViewById(R.id.iv_logo);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        // Without this registration, neither @Subscribe handler below would receive events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        // Flavors whose name contains "hxyy" get the main-colour background and white title text.
        if (Util.getFlavorName(this).contains("hxyy")) {
            findViewById(R.id.linearLayout).setBackgroundColor(getResources().getColor(R.color.main_color));
            tvTitle.setTextColor(getResources().getColor(R.color.white));
        }
        ivLogo.setImageResource(Util.getHosptiaIcon(this));
        String version = "V" + PackageUtil.getAppVersionName(this);

        if (DJHealthApplication.APP_VERSION_DOCTOR) {
            // Concatenating the Spanned with a String yields plain text, for example
            // "<title>V1.0". The doctor build sets text only here and leaves routing to the
            // animation listener.
            tvTitle.setText(Html.fromHtml(getString(R.string.txt_internet_medical_doctor)) + version);
        } else {
            tvTitle.setText(Html.fromHtml(getString(R.string.txt_internet_medical)) + version);
            // In the non-doctor build, routing starts at once, in parallel with the animation.
            skip();
        }
        // A non-empty app_name replaces the title set above, including its version suffix.
        String appName = getResources().getString(R.string.app_name);
        if (!TextUtils.isEmpty(appName)) {
            tvTitle.setText(appName);
        }

    }

    @Override
    public void initListener() {
        runAnimation();
        // Auto-login starts while the title animates. onLoginResultEvent handles any result that
        // arrives once the animation has ended.
        LoginManager.getInstance().autoLogin();
        MetadataManager.getInstance().initData();
    }

    // 播放动画
    private void runAnimation() {
        objectAnimator = AnimatorUtil.createFadeAnimator(tvTitle, DEPLY_TIME, 1);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                isAnimationEnd = false;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Only the doctor build routes here. The other build has already routed through
                // skip().
                isAnimationEnd = true;
                if (DJHealthApplication.APP_VERSION_DOCTOR) {
                    if (LoginManager.getInstance().isLogin()) {
                        startHome();
                    } else {
                        skipLogin();
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // Cancel also counts as ended. onDestroy removes the listeners before cancelling,
                // so this does not fire during teardown.
                isAnimationEnd = true;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        objectAnimator.start();
    }

    private void skip() {
        // An unset flag reads as false, so first runs show the dialog. Its choices are handled as
        // ClickPoliceServiceEvent in onClickPoliceServiceEvent.
        if (!SharedPreUtil.getBoolean(this, "isAgreePrivate", false)) {
            PrivateServiceDialog.showDialog(this, false);
        } else {
            tvTitle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startHome();
                }
            }, DEPLY_TIME);
        }
    }

    /**
     * @description 跳转到首页
     */
    private void startHome() {
        Activity activity = ActivitysManager.getInstance().currentActivity();
        // Finishes without starting anything when there is no current activity or HomeActivity is
        // already on top, which avoids stacking a second home.
        if (activity == null || activity instanceof HomeActivity) {
            finish();
            return;
        }
        IntentUtil.startHome(this);
        finish();
    }

    /**
     * @description 跳转到登录
     */
    private void skipLogin() {
        Activity activity = ActivitysManager.getInstance().currentActivity();
        // Same guard as startHome: a LoginActivity already on top means only this screen closes.
        if (activity == null || activity instanceof LoginActivity) {
            finish();
            return;
        }
        IntentUtil.startLogin(this);
        finish();
    }

    /**
     * @param loginResultEvent
     * @description 登录结果反馈
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginResultEvent(Event.LoginResultEvent loginResultEvent) {
        if (DJHealthApplication.APP_VERSION_DOCTOR) {
            // Null events are ignored. The doctor check comes first, so the other build ignores
            // every login result.
            if (loginResultEvent == null) {
                return;
            }
            // 医生版用
            if (isAnimationEnd) {
                if (!loginResultEvent.success) {
                    skipLogin();
                } else {
                    startHome();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickPoliceServiceEvent(Event.ClickPoliceServiceEvent event) {
        if (event == null) {
            return;
        }
        String type = event.type;
        // "private" and "service" open an agreement page and keep this screen. "dontAgreePrivate"
        // finishes and ends the process with status 1. Any other value, including a null type,
        // goes home.
        if ("private".equals(type)) {
            clickPrivate();
        } else if ("service".equals(type)) {
            clickService();
        } else if ("dontAgreePrivate".equals(type)) {
            finish();
            System.exit(1);
        } else {
            startHome();
        }
    }

    /**
     * @description 查看隐私协议
     */
    public void clickPrivate() {
        requestTips(Constants.TIPS_PRIVATE);
    }

    /**
     * @description 查看服务协议
     */
    public void clickService() {
        requestTips(Constants.TIPS_SERVICE);
    }

    /**
     * @param type
     * @description 请求服务器，获取提示内容和标题
     */
    public void requestTips(String type) {
        try {
            // The dialog is closed on every outcome: onNext, onError, or an exception thrown while
            // subscribing (caught below).
            LoadingDialog.showDialog(this);
            // The subscriber keeps the type so that onNext knows which page to open.
            HttpUtil.getWenTips(type).subscribe(new GetWenTipstSubscriber(type));
        } catch (Exception e) {
            e.printStackTrace();
            LoadingDialog.dismissDialog();
        }
    }

    /**
     * @description 获取提示内容和标题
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
            // The dialog is dismissed before any checks, so it also closes on an empty result or a
            // failed cast.
            LoadingDialog.dismissDialog();
            try {
                ResultInfo resultInfo = (ResultInfo) o;
                if (resultInfo == null || resultInfo.result == null) {
                    return;
                }
                // If the result is not a WentipsResponseInfo, the cast throws and the catch below
                // only prints it.
                WentipsResponseInfo info = (WentipsResponseInfo) resultInfo.result;
                if (Constants.TIPS_PRIVATE.equals(type)) {
                    // The tips text from the server is replaced by a fixed page address; only the
                    // title comes from the response. Types other than these two constants open
                    // nothing.
                    info.setTips("https://hospital.example/res/privacy_policy.html");
                    IntentUtil.startWeb(WelcomeActivity.this, info.getTitle(), info.getTips());
                } else if (Constants.TIPS_SERVICE.equals(type)) {
                    info.setTips("https://hospital.example/res/service_terms.html");
                    IntentUtil.startWeb(WelcomeActivity.this, info.getTitle(), info.getTips());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (objectAnimator != null) {
            // Listeners are removed before cancel(), so the cancel and end callbacks cannot start
            // home or login after destruction.
            objectAnimator.removeAllListeners();
            objectAnimator.cancel();
            objectAnimator = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

/*
 * Presenter for the personal-center and settings screens. It labels the menu rows from two
 * parallel resource arrays, shows the logged-in user's avatar, name, phone and card or work
 * number, and turns row clicks (by position) into screen launches or network lookups. In the
 * doctor build it loads and writes the image-text and video consultation switches; in the patient
 * build, when hosted by SettingsActivity, it does the same for the doctor-notify switch. Switch
 * changes update the local flag before the request and roll it back on error. EventBus handlers
 * only fire between subscribe() and unsubscribe().
 */
package com.dj.health.operation.presenter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.health.DJHealthApplication;
import com.dj.health.R;
import com.dj.health.bean.DoctorSettingInfo;
import com.dj.health.bean.UserInfo;
import com.dj.health.bean.request.CreatePatientReqInfo;
import com.dj.health.bean.request.SaveUserSettinsReqInfo;
import com.dj.health.bean.response.WentipsResponseInfo;
import com.dj.health.constants.Constants;
import com.dj.health.constants.Event;
import com.dj.health.operation.inf.IPersonalCenterFgPresenter;
import com.dj.health.tools.HelpMangaer;
import com.dj.health.tools.IntentUtil;
import com.dj.health.tools.UpdateVersionUtil;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.tools.login.LoginManager;
import com.dj.health.ui.activity.SettingsActivity;
import com.dj.health.utils.CLog;
import com.dj.health.utils.JsonUtil;
import com.dj.health.utils.StringUtil;
import com.dj.health.utils.ToastUtil;
import com.dj.health.utils.Util;
import com.dj.health.views.dialog.LoginoutDialog;
import com.ha.cjy.common.ui.dialog.LoadingDialog;
import com.ha.cjy.common.ui.widget.SwitchButton;
import com.ha.cjy.common.util.GlideUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

public class PersonalCenterPresenter implements IPersonalCenterFgPresenter.IPresenter {

    /**
     * Label resource ids filled by geTexts from personal_item_texts; entry i labels the i-th view
     * returned by getLayoutViews.
     */
    private int[] STRING_RESOURCES = new int[] {};

    /**
     * Icon resource ids filled by getImgs, paired by index with STRING_RESOURCES in initData.
     */
    private int[] ICON_RESOURCES = new int[] {};

    private IPersonalCenterFgPresenter.IView mView;

    private Context mContext;

    /**
     * 医生通知开关
     */
    private boolean isOpen = false;

    /**
     * 图文咨询开关
     */
    private boolean isOpenImgtxt = false;

    /**
     * 视频咨询开关
     */
    private boolean isOpenVideo = false;

    /**
     * init runs inside the constructor, so the view must already be able to return its layout
     * views and container when the presenter is created.
     */
    public PersonalCenterPresenter(IPersonalCenterFgPresenter.IView view, Context context) {
        this.mView = view;
        this.mContext = context;
        this.init();
    }

    /**
     * Both arrays must be filled before initData indexes them; with the initial empty arrays the
     * first row would throw and the catch would leave every row unlabeled. The notify status is
     * fetched only in the patient build when the host is SettingsActivity.
     */
    private void init() {
        geTexts();
        getImgs();
        initData();
        showImgOpenButton();
        if(!DJHealthApplication.APP_VERSION_DOCTOR && mContext instanceof SettingsActivity) {
            getDoctorNotifyStatus();
        }
    }

    /**
     * Reads the server's clinicTips setting and maps "on" to true and any other value, including
     * null, to false, then pushes it to the notify switch with reverse false.
     */
    private void getDoctorNotifyStatus() {
        try {
            HttpUtil.getUserSettingsStatus().subscribe(new Subscriber() {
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
                    if(resultInfo != null) {
                        // Assumes the response result holds a SaveUserSettinsReqInfo; any other
                        // type throws ClassCastException here.
                        SaveUserSettinsReqInfo saveUserSettinsReqInfo = (SaveUserSettinsReqInfo) resultInfo.result;
                        if("on".equals(saveUserSettinsReqInfo.clinicTips)) {
                            isOpen = true;
                        } else {
                            isOpen = false;
                        }
                        refreshDoctorNotifyOpen(isOpen, false);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Doctor build only, called from bindData: "1" enables a consultation type and anything else
     * disables it, and both switch rows are refreshed from the loaded values.
     */
    private void getDoctorSetting() {
        try {
            HttpUtil.getDoctorSetting().subscribe(new Subscriber() {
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
                    if(resultInfo != null) {
                        DoctorSettingInfo setting = (DoctorSettingInfo) resultInfo.result;
                        isOpenImgtxt = "1".equals(setting.imgtext);
                        isOpenVideo = "1".equals(setting.video);
                        refreshOpen(isOpenImgtxt, false);
                        refreshVideoOpen(isOpenVideo, false);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void openImgtext(boolean isChecked) {
        // The flag is set before the request completes; calling again with the value it already
        // holds sends nothing.
        if(isOpenImgtxt != isChecked) {
            isOpenImgtxt = isChecked;
            String imghtext = isChecked ? "1" : "0";
            try {
                // Only the image-text value is given; the video and third arguments are sent as
                // empty strings.
                HttpUtil.setDoctorSetting(imghtext, "", "").subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // On failure the flag is flipped back to its previous value and the switch
                        // is reset to match, with reverse true.
                        isOpenImgtxt = !isOpenImgtxt;
                        refreshOpen(isOpenImgtxt, true);
                    }

                    @Override
                    public void onNext(Object o) {
                        CLog.e("openImgtext status", JsonUtil.objectToString(o));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void openVideo(boolean isChecked) {
        // Same optimistic update as openImgtext, but for video consultation.
        if(isOpenVideo != isChecked) {
            isOpenVideo = isChecked;
            String status = isChecked ? "1" : "0";
            try {
                // Here the video value goes in the second argument and the other two are empty
                // strings.
                HttpUtil.setDoctorSetting("", status, "").subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Rolls back the video flag and its switch row, tagged 21.
                        isOpenVideo = !isOpenVideo;
                        refreshVideoOpen(isOpenVideo, true);
                    }

                    @Override
                    public void onNext(Object o) {
                        CLog.e("openVideo status", JsonUtil.objectToString(o));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void openDoctorNotify(boolean isChecked) {
        // Sends "on" or "off" to the user settings endpoint after updating isOpen locally.
        if(isOpen != isChecked) {
            isOpen = isChecked;
            String status = isChecked ? "on" : "off";
            try {
                HttpUtil.setUserSettings(status).subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Restores from the captured isChecked rather than toggling, so the result
                        // does not depend on later changes to isOpen.
                        isOpen = !isChecked;
                        refreshDoctorNotifyOpen(!isChecked, true);
                    }

                    @Override
                    public void onNext(Object o) {
                        CLog.e("openDoctorNotify status", JsonUtil.objectToString(o));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * In the doctor build the row tagged 6 (the image-text switch row) is made visible. In the
     * patient build, when Util.isZsy holds, the rows tagged 8 and 9 are hidden; clickAction maps
     * those positions to charge and fast pay.
     */
    private void showImgOpenButton() {
        try {
            if(DJHealthApplication.APP_VERSION_DOCTOR) {
                try {
                    // findViewWithTag returns null when no row has this tag; the inner catch then
                    // absorbs the NullPointerException.
                    View item = mView.getLayoutContainer().findViewWithTag(6);
                    if(Util.isZsy(mContext)) {
                        item.setVisibility(View.VISIBLE);
                    } else {
                        item.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if(Util.isZsy(mContext)) {
                    mView.getLayoutContainer().findViewWithTag(9).setVisibility(View.GONE);
                    mView.getLayoutContainer().findViewWithTag(8).setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindData() {
        // Also re-run by onLoginResultEvent and onRefreshPatientListEvent, so doctor settings are
        // fetched again after a login.
        if(DJHealthApplication.APP_VERSION_DOCTOR) {
            getDoctorSetting();
        }
        setUsetInfo();
    }

    /**
     * Returns without touching the views when nobody is logged in, so they keep whatever they
     * showed before.
     */
    private void setUsetInfo() {
        UserInfo user = LoginManager.getInstance().getUser();
        if(user == null) {
            return;
        }

        GlideUtil.glideCircle(mContext, mView.getUserAvatar(), user.avatarUrl, R.drawable.default_avatar);
        // An empty userName falls back to "用户" plus the phone number; for example, phone "123"
        // shows "用户123".
        mView.getUserName().setText(StringUtil.isEmpty(user.userName) ? "用户" + user.phoneNumber : user.userName);
        mView.getUserPhone().setText(StringUtil.isEmpty(user.phoneNumber) ? "" : user.phoneNumber);

        String cardno = user.cardNumber;
        // An empty card number is replaced by the unbound-card text, or by the unbound-work-number
        // text in the doctor build.
        if(StringUtil.isEmpty(cardno)) {
            cardno = mContext.getString(R.string.txt_unbind_cardno);
            if(DJHealthApplication.APP_VERSION_DOCTOR) {
                cardno = mContext.getString(R.string.txt_unbind_worknumber);
            }
        }
        mView.getCardno().setText(cardno);
    }

    @Override
    public void clickImgTextReservation() {
        // Doctors go to medical records, while patients get the reservation list filtered by
        // "imgtext".
        if(DJHealthApplication.APP_VERSION_DOCTOR) {//医生
            IntentUtil.startMedicalRecord(mContext);
        } else {//患者
            IntentUtil.startReservationList(mContext, "imgtext");
        }
    }

    /**
     * 获取字符串
     */
    private void geTexts() {
        // getResourceId returns 0 for entries that are not resource references; the TypedArray is
        // recycled once all ids are copied out.
        TypedArray ta = mContext.getResources().obtainTypedArray(R.array.personal_item_texts);
        int n = ta.length();
        int[] texts = new int[n];
        for (int i = 0; i < n; ++i)
        {
            texts[i] = ta.getResourceId(i, 0);
        }
        STRING_RESOURCES = texts;
        ta.recycle();
    }

    /**
     * 获取图片
     */
    private void getImgs() {
        // Same read as geTexts, but for the icon array.
        TypedArray ta = mContext.getResources().obtainTypedArray(R.array.personal_item_imgs);
        int n = ta.length();
        int[] imgs = new int[n];
        for (int i = 0; i < n; ++i)
        {
            imgs[i] = ta.getResourceId(i, 0);
        }
        ICON_RESOURCES = imgs;
        ta.recycle();
    }

    /**
     * 初始化界面
     */
    private void initData() {
        try {
            // Each row view is expected to contain an icon with id iv_icon and a text with id
            // tv_desc.
            int[] id =  new int[] { R.id.iv_icon, R.id.tv_desc };
            List<View> list = mView.getLayoutViews();
            if(!Util.isCollectionEmpty(list)) {
                int size = list.size();
                // If there are more row views than array entries, the index error stops the loop
                // at that row, and the catch leaves the remaining rows as laid out.
                for (int i = 0; i < size; i++) {
                    View view = list.get(i);
                    ImageView imgView = (ImageView) view.findViewById(id[0]);
                    TextView textView = (TextView) view.findViewById(id[1]);
                    imgView.setImageResource(ICON_RESOURCES[i]);
                    textView.setText(mContext.getString(STRING_RESOURCES[i]));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clickVideoReservation() {
        // Mirrors clickImgTextReservation; patients get the list filtered by "video".
        if(DJHealthApplication.APP_VERSION_DOCTOR) {
            IntentUtil.startMedicalRecord(mContext);
        } else {
            IntentUtil.startReservationList(mContext, "video");
        }
    }

    @Override
    public void clickPatientManager() {
        IntentUtil.startChoosePatient(mContext, 0);
    }

    @Override
    public void clickChangePassword() {
        IntentUtil.startChangePwd(mContext);
    }

    @Override
    public void clickHelp() {
        // Uses the cached help URL when present. Otherwise it asks HelpMangaer to fetch one under
        // type "center"; the answer arrives as a GetHelpUrlEvent, handled by onGetHelpUrlEvent.
        String helpUrl = HelpMangaer.getInstance().getHelpUrl();
        if(!StringUtil.isEmpty(helpUrl)) {
            IntentUtil.startWeb(mContext, mContext.getString(R.string.txt_help), helpUrl);
            return;
        }
        HelpMangaer.getInstance().requestUrl("center");
    }

    @Override
    public void clickFeedback() {
        try {
            // The loading dialog is dismissed on every exit: in onNext, in onError, or in the
            // catch if subscribing itself throws.
            LoadingDialog.showDialog(mContext);
            HttpUtil.getFeedbackUrl().subscribe(new Subscriber() {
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
                    if(resultInfo != null) {
                        // The result is treated as the feedback page address and opened with the
                        // feedback title.
                        String result = (String) resultInfo.result;
                        CLog.e("意见反馈地址：", result);
                        IntentUtil.startFeedback(mContext, mContext.getString(R.string.txt_feedback), result);
                    }
                }
            });
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    @Override
    public void clickLogout() {
        LoginoutDialog.showDialog(mContext);
    }

    @Override
    public void clickVersion() {
        UpdateVersionUtil.getVersion(mContext, true);
    }

    @Override
    public void clickCharge() {
        IntentUtil.startCharge(mContext);
    }

    @Override
    public void clickFastPay() {
        IntentUtil.startFastPay(mContext);
    }

    @Override
    public void clickMyAddress() {
        IntentUtil.startMyAddress(mContext, 0);
    }

    @Override
    public void clickMyFocus(String title) {
        IntentUtil.startMyFocus(mContext, title);
    }

    @Override
    public void clickAppointments() {
        IntentUtil.startAppointments(mContext);
    }

    @Override
    public void clickDoctorWork() {
        try {
            // Same show-then-dismiss dialog pattern as clickFeedback, opening the workload
            // statistics page in the in-app web view.
            LoadingDialog.showDialog(mContext);
            HttpUtil.getDoctorWorkInfo().subscribe(new Subscriber() {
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
                    if(resultInfo != null) {
                        String result = (String) resultInfo.result;
                        CLog.e("工作量统计地址：", result);
                        IntentUtil.startWeb(mContext, mContext.getString(R.string.txt_doctor_work), result);
                    }
                }
            });
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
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
     * 请求条款
     */
    public void requestTips(String type) {
        // The subscriber keeps the type, so the response can be routed to the privacy or service
        // page.
        try {
            LoadingDialog.showDialog(mContext);
            HttpUtil.getWenTips(type).subscribe(new GetWenTipstSubscriber(type));
        } catch (Exception e) {
            e.printStackTrace();
            LoadingDialog.dismissDialog();
        }
    }

    @Override
    public void clickAction(int position) {
        // Positions match the row tags. Positions without a case, such as 6 and 21 (which
        // refreshOpen and refreshVideoOpen treat as switch rows), do nothing.
        switch (position) {
            case 1://图文复诊
                clickImgTextReservation();
                break;
            case 2://视频复诊
                clickVideoReservation();
                break;
            case 3://修改密码
                clickChangePassword();
                break;
            case 4://帮助中心
                clickHelp();
                break;
            case 5://退出登录
                clickLogout();
                break;
            case 7:
                clickPatientManager();
                break;
            case 8://充值
                clickCharge();
                 break;
            case 9://快捷支付
                clickFastPay();
                break;
            case 10://我的地址
                clickMyAddress();
                break;
            case 11://我的关注
                clickMyFocus("我的关注");
                break;
            case 12://我的预约
                clickAppointments();
                break;
            case 13://工作量统计
                clickDoctorWork();
                break;
            case 14://智能导诊
                // Opens intelligent triage with the fixed argument "0".
                IntentUtil.startZndz(mContext, "0");
                break;
            case 16://我的评价
                IntentUtil.startMyAppraise(mContext);
                break;
            case 17://我的报告
                IntentUtil.startMyReport(mContext, null);
                break;
            case 18://我的收藏
                IntentUtil.startCollect(mContext);
                break;
            case 19://随访
                IntentUtil.startTestMsgDetail(mContext, "suifang");
                break;
            case 20://已入住患者
                IntentUtil.startSettledList(mContext);
                break;
            case 22:
                IntentUtil.startOrderManager(mContext);
                break;
            case 23:// 互联网医院公示地址
                // Opens a fixed page address directly instead of fetching it from the server.
                IntentUtil.startWeb(mContext, "互联网医院公示", "https://www.jsehealth.com/supervise/noticeForMobile/#/");
                break;
            case 24://我的医生
                clickMyFocus("我的医生");
                break;
            default:
                break;
        }
    }

    /**
     * Server loads pass reverse false and failure rollbacks pass true. A missing row or switch
     * throws and is caught, so the call does nothing on layouts without tag 6.
     */
    private void refreshOpen(boolean isOpen, boolean reverse) {
        try {
            View item = mView.getLayoutContainer().findViewWithTag(6);
            SwitchButton button = (SwitchButton) item.findViewById(R.id.btn_switch);
            button.setChecked(isOpen, reverse);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as refreshOpen, for the video switch in the row tagged 21.
     */
    private void refreshVideoOpen(boolean isOpen, boolean reverse) {
        try {
            View item = mView.getLayoutContainer().findViewWithTag(21);
            SwitchButton button = (SwitchButton) item.findViewById(R.id.btn_switch);
            button.setChecked(isOpen, reverse);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other two switches, the notify switch is taken directly from the view instead of
     * looked up by tag.
     */
    private void refreshDoctorNotifyOpen(boolean isOpen, boolean reverse) {
        try {
            mView.getDoctorNotifyButton().setChecked(isOpen, reverse);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(Event.LogoutEvent event) {
        // A logout closes the host only when it is SettingsActivity; other hosts stay open.
        if(mContext instanceof SettingsActivity) {
            ((SettingsActivity)mContext).finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetHelpUrlEvent(Event.GetHelpUrlEvent event) {
        // Ignores help URL answers requested under any other type. An empty URL shows the
        // empty-data toast instead of opening a page.
        if(event != null && "center".equals(event.type)) {
            String url = event.result;
            if(StringUtil.isEmpty(url)) {
                ToastUtil.showToast(mContext, mContext.getString(R.string.txt_empty_data));
            } else {
                IntentUtil.startWeb(mContext, mContext.getString(R.string.txt_help), url);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginResultEvent(Event.LoginResultEvent event) {
        if(event != null) {
            // Rebinds after any login result, reloading user info and, in the doctor build, the
            // consultation switches.
            bindData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshPatientListEvent(Event.RefreshPatientListEvent event) {
        if(event != null) {
            CreatePatientReqInfo info = event.info;
            // Only a patient whose relationship name is "本人" updates the account: the card number
            // is copied into the stored user, saved through setUserInfo, and then the card row is
            // rebound.
            if(info != null && "本人".equals(info.relationship.name)) {
                UserInfo userInfo = LoginManager.getInstance().getUser();
                userInfo.cardNumber = info.cardNo;
                LoginManager.getInstance().setUserInfo(userInfo);
                bindData();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFaceCertifyResultEvent(Event.FaceCertifyResultEvent event) {
        if(event != null) {
            // Only successful certification changes the view; failures are ignored.
            if(event.isSuccess) {
                mView.setCertifyText();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateAvatarEvent(Event.UpdateAvatarEvent event) {
        if(event != null) {
            String url = event.avatar;
            // Loads the new avatar URL into the circular avatar view, using default_avatar as the
            // placeholder.
            GlideUtil.glideCircle(mContext, mView.getUserAvatar(), url, R.drawable.default_avatar);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUserInfoEvent(Event.UpdateUserInfoEvent event) {
        if(event != null) {
            // Re-reads the stored user without fetching doctor settings, unlike bindData.
            setUsetInfo();
        }
    }

    @Override
    public void subscribe() {
        // Must be paired with unsubscribe; until subscribe is called, none of the @Subscribe
        // handlers above receive events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void unsubscribe() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles the terms lookup started by requestTips, using the stored type to pick which page to
     * open.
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
        public void onNext(Object data) {
            // The dialog is dismissed first, so it also closes on the early returns and caught
            // exceptions below.
            LoadingDialog.dismissDialog();
            try {
                ResultInfo result = (ResultInfo)data;
                // A missing response or empty result ends silently after the dialog is closed.
                if (result == null || result.result == null) {
                    return;
                }
                WentipsResponseInfo response = (WentipsResponseInfo) result.result;
                // Keeps the title from the server but replaces the tips with a fixed address for
                // each type; any other type opens nothing.
                if(Constants.TIPS_PRIVATE.equals(type)) {
                    response.setTips("https://ih.example/res/privacy_policy.html");
                    IntentUtil.startWeb(mContext, response.getTitle(), response.getTips());
                } else if(Constants.TIPS_SERVICE.equals(type)) {
                    response.setTips("https://ih.example/res/service_terms.html");
                    IntentUtil.startWeb(mContext, response.getTitle(), response.getTips());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}

/*
 * Drives the personal-centre and settings screens through an IPersonalCenterFgPresenter view. On
 * construction it fills each row with an icon and text from two resource arrays, sets row
 * visibility by APP_VERSION_DOCTOR and Util.isZsy, and, outside the doctor build inside
 * SettingsActivity, loads the clinic-tips setting. Row clicks reach clickAction, which dispatches
 * by integer type to IntentUtil navigation or to HttpUtil requests handled by rx Subscribers.
 * Three boolean fields mirror server switches: each setter updates its field, sends the change,
 * and on error flips it back. EventBus handlers run only between subscribe() and unsubscribe().
 */
package com.dj.health.operation.presenter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.health.DJHealthApplication;
import com.dj.health.R;
import com.dj.health.bean.DoctorSettingInfo;
import com.dj.health.bean.EHealthCardInfo;
import com.dj.health.bean.UserInfo;
import com.dj.health.bean.request.CreatePatientReqInfo;
import com.dj.health.bean.request.SaveUserSettinsReqInfo;
import com.dj.health.bean.response.GetELicenseQrcodeRespInfo;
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
import com.dj.health.ui.fragment.CzyyPersonalCenterFragment;
import com.dj.health.utils.CLog;
import com.dj.health.utils.ImageUtils;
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

/**
 * Holds the view and Context for its whole life, and every request callback reaches back into
 * them, so a response that arrives after the screen is gone still touches the same view objects.
 */
public class CzyyPersonalCenterPresenter implements IPersonalCenterFgPresenter.IPresenter {
    private IPersonalCenterFgPresenter.IView mView;
    private Context mContext;
    /**
     * Parallel arrays of string and drawable resource ids indexed by row position; they start
     * empty and are only filled by geTexts and getImgs during init.
     */
    private int[] STRING_RESOURCES=new int[0];
    private int[] ICON_RESOURCES=new int[0];
    /**
     * Last known state of the clinic-tips switch, which the server stores as "on" or "off"; the
     * imgtext and video flags below mirror settings the server stores as "1" or "0".
     */
    private boolean isOpen=false;
    private boolean isOpenImgtxt=false;
    private boolean isOpenVideo = false;  //在线视频开关

    public CzyyPersonalCenterPresenter(IPersonalCenterFgPresenter.IView mView, Context context) {
        this.mView = mView;
        this.mContext=context;
        init();
    }

    /**
     * Order matters: geTexts and getImgs must fill the resource arrays before initData indexes
     * them, because with the empty initial arrays the first row would throw and the catch in
     * initData would leave every row blank.
     */
    private void init(){
        geTexts();
        getImgs();
        initData();
        showImgOpenButton();
        // The clinic-tips state is only fetched for the non-doctor build, and only when the
        // presenter sits in SettingsActivity, because only that screen supplies the button
        // returned by getDoctorNotifyButton.
        if(!DJHealthApplication.APP_VERSION_DOCTOR&& mContext instanceof SettingsActivity){
            getDoctorNotifyStatus();
        }
    }

    /**
     * 医生通知
     */
    private void getDoctorNotifyStatus(){
        // Fetches the user's clinic-tips setting and moves the switch without animation; any value
        // other than "on", including null, counts as off, and a failed request leaves the switch
        // as it was.
        try{
            HttpUtil.getUserSettingsStatus().subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onNext(Object object) {
                    ResultInfo resultInfo=(ResultInfo)object;
                    if(resultInfo!=null){
                        // The cast assumes HttpUtil.getUserSettingsStatus delivers a
                        // SaveUserSettinsReqInfo in result; a different type throws
                        // ClassCastException inside onNext.
                        SaveUserSettinsReqInfo realResult=(SaveUserSettinsReqInfo)resultInfo.result;
                        if("on".equals(realResult.clinicTips)){
                            isOpen=true;
                        }else{
                            isOpen=false;
                        }
                        // isOpen is assigned before the switch moves, so if the switch change ends
                        // up calling openDoctorNotify, its guard sees an equal value and sends no
                        // request.
                        refreshDoctorNotifyOpen(isOpen,false);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 获图文问诊和在线视频问诊的开关状态
     */
    private void getDoctorSetting(){
        // Loads the doctor's image-text and video consultation flags in one request; only "1"
        // counts as enabled, so "0", null or any other value leaves the switch off.
        try{
            HttpUtil.getDoctorSetting().subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onNext(Object object) {
                    ResultInfo resultInfo=(ResultInfo)object;
                    if(resultInfo!=null){
                        DoctorSettingInfo realResult=(DoctorSettingInfo) resultInfo.result;
                        //图文
                        isOpenImgtxt="1".equals(realResult.imgtext);
                        //在线视频
                        isOpenVideo="1".equals(realResult.video);
                        // Each field is updated before its switch is refreshed, so an echoed call
                        // into openImgtext or openVideo with the same value is ignored rather than
                        // sent back to the server.
                        refreshOpen(isOpenImgtxt,false);
                        refreshVideoOpen(isOpenVideo,false);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 设置在线图文开关
     * @param isChecked
     */
    @Override
    public void openImgtext(boolean isChecked){
        // The guard makes repeated calls with an unchanged state a no-op. The field is updated
        // optimistically before the request, so the UI and field already show the new value while
        // the request is in flight.
        if(isOpenImgtxt!=isChecked){
            isOpenImgtxt=isChecked;
            // For example, isChecked true sends "1" as the first argument while the video argument
            // stays empty, so only the image-text setting is sent.
            String imgText =isOpenImgtxt?"1":"0";
            try {
                HttpUtil.setDoctorSetting(imgText,"","").subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        //失败恢复开关
                        isOpenImgtxt=!isOpenImgtxt;
                        refreshOpen(isOpenImgtxt,true);
                    }

                    @Override
                    public void onNext(Object o) {
                        CLog.e("openImgtext status",JsonUtil.objectToString(o));
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置在线视频开关
     * @param isChecked
     */
    @Override
    public void openVideo(boolean isChecked)
    {
        // Same optimistic pattern as openImgtext, but the value is sent as the second argument of
        // setDoctorSetting and the switch restored on failure is the row tagged 21.
        if(isOpenVideo!=isChecked){
            isOpenVideo=isChecked;
            // For example, isChecked false sends "0" in the video position and empty strings in
            // the other two positions.
            String video =isOpenVideo?"1":"0";
            try {
                HttpUtil.setDoctorSetting("",video,"").subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        //失败恢复开关
                        isOpenVideo=!isOpenVideo;
                        refreshVideoOpen(isOpenVideo,true);
                    }

                    @Override
                    public void onNext(Object o) {
                        CLog.e("openVideo status",JsonUtil.objectToString(o));
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 开启停诊提醒
     * @param isOpen
     */
    @Override
    public void openDoctorNotify(boolean isOpen){
        // The parameter shadows the field, so the field is reached through this. Sends "on" or
        // "off" and logs the raw response on success.
        if(this.isOpen!=isOpen){
            this.isOpen=isOpen;
            String on =isOpen?"on":"off";
            try {
                HttpUtil.setUserSettings(on).subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        //失败恢复开关
                        CzyyPersonalCenterPresenter.this.isOpen=!isOpen;
                        refreshDoctorNotifyOpen(!isOpen,true);
                    }

                    @Override
                    public void onNext(Object o) {
                        CLog.e("openDoctorNotify status",JsonUtil.objectToString(o));
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Row visibility depends on the build. The doctor build shows the switch row tagged 6, while
     * the isZsy variant of the other build hides the rows tagged 8 and 9. findViewWithTag compares
     * against an Integer, so the rows must carry boxed int tags; a missing row makes the lookup
     * return null and the catch swallows the resulting exception.
     */
    private void showImgOpenButton(){
        try {
            if (DJHealthApplication.APP_VERSION_DOCTOR) {
                try {
                    View layoutView = mView.getLayoutContainer().findViewWithTag(6);
                    if (Util.isZsy(mContext)) {
                        layoutView.setVisibility(View.VISIBLE);
                    } else {
                        //显示开关
                        layoutView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (Util.isZsy(mContext)) {
                    View medicesFrameView = mView.getLayoutContainer().findViewWithTag(9);
                    medicesFrameView.setVisibility(View.GONE);
                    View paymentsView = mView.getLayoutContainer().findViewWithTag(8);
                    paymentsView.setVisibility(View.GONE);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Re-run after login and patient changes; only the doctor build refreshes the consultation
     * switches from the server.
     */
    @Override
    public void bindData() {
        //获取图文和视频信息展示
        if(DJHealthApplication.APP_VERSION_DOCTOR){
            getDoctorSetting();
        }

        setUsetInfo();
    }

    /**
     * Reads the logged-in user from LoginManager and returns early when nobody is logged in.
     */
    private void setUsetInfo(){
        UserInfo userInfo=LoginManager.getInstance().getUser();
        if(userInfo==null){
            return;
        }
    }

    @Override
    public void clickImgTextReservation() {
        if(DJHealthApplication.APP_VERSION_DOCTOR){
            IntentUtil.startMedicalRecord(mContext);
        }else {
            IntentUtil.startReservationList(mContext, "imgtext");
        }
    }

    /**
     * Copies the resource ids out of the typed array before recycle(), which releases it; entries
     * that are not resources yield 0, which getString would reject later in initData.
     */
    private void geTexts(){
        TypedArray typedArray =mContext.getResources().obtainTypedArray(R.array.personal_item_texts);
        int length=typedArray.length();
        int[] txtResources=new int[length];
        for (int i = 0; i < length; i++) {
            txtResources[i]=typedArray.getResourceId(i,0);
        }
        STRING_RESOURCES=txtResources;
        typedArray.recycle();
    }

    /**
     * Same copy-then-recycle as geTexts, for drawables; the two arrays must have matching order so
     * that row i gets icon i and text i.
     */
    private void getImgs(){
        TypedArray typedArray =mContext.getResources().obtainTypedArray(R.array.personal_item_imgs);
        int length=typedArray.length();
        int[] imgResources=new int[length];
        for (int i = 0; i < length; i++) {
            imgResources[i]=typedArray.getResourceId(i,0);
        }
        ICON_RESOURCES=imgResources;
        typedArray.recycle();
    }

    /**
     * Binds row i to ICON_RESOURCES[i] and STRING_RESOURCES[i]. For example, with 12 rows but 10
     * resource ids, rows 0 to 9 are filled and row 10 throws out of bounds; the catch stops the
     * loop there, leaving rows 10 and 11 unset.
     */
    private void initData(){
        try{
            List<View> views=mView.getLayoutViews();
            if(!Util.isCollectionEmpty(views)){
                int size=views.size();
                for (int i = 0; i < size; i++) {
                    View parentView=views.get(i);
                    ImageView iconView=(ImageView) parentView.findViewById(R.id.iv_icon);
                    TextView descView=(TextView) parentView.findViewById(R.id.tv_desc);
                    iconView.setImageResource(ICON_RESOURCES[i]);
                    descView.setText(mContext.getString(STRING_RESOURCES[i]));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void clickVideoReservation() {
        if(DJHealthApplication.APP_VERSION_DOCTOR){
            IntentUtil.startMedicalRecord(mContext);
        }else {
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
        // Uses the cached help URL when present. Otherwise it requests the URL with type "center",
        // and the answer arrives later through onGetHelpUrlEvent, which only reacts to that same
        // "center" type.
        String help = HelpMangaer.getInstance().getHelpUrl();
        if (!StringUtil.isEmpty(help)) {
            IntentUtil.startWeb(mContext, mContext.getString(R.string.txt_help), help);
        } else {
            HelpMangaer.getInstance().requestUrl("center");
        }
    }

    @Override
    public void clickFeedback() {
        try{
            // The dialog is closed in onNext or onError, or here in catch if the request cannot be started.
            LoadingDialog.showDialog(mContext);
            // The feedback URL comes back as a String in result and is opened in the feedback
            // screen titled by R.string.txt_feedback.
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
                public void onNext(Object object) {
                    LoadingDialog.dismissDialog();
                    ResultInfo resultInfo =(ResultInfo)object;
                    if(resultInfo!=null){
                        String  realResult=(String) resultInfo.result;
                        CLog.e("意见反馈地址：",realResult);
                        IntentUtil.startFeedback(mContext,mContext.getString(R.string.txt_feedback),realResult);
                    }
                }
            });
        }catch (Exception e){
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    @Override
    public void clickLogout() {
        // Only shows the confirmation dialog; the finish of SettingsActivity happens later in
        // onLogoutEvent when a LogoutEvent is posted.
        LoginoutDialog.showDialog(mContext);
    }

    @Override
    public void clickVersion() {
        // The true argument is passed through to UpdateVersionUtil.getVersion.
        UpdateVersionUtil.getVersion(mContext,true);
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
        try{
            // Shows a loading dialog that each path closes: onNext, onError, or the catch when the
            // request cannot be started. The returned String URL is opened as a web page titled by
            // R.string.txt_doctor_work.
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
                public void onNext(Object object) {
                    LoadingDialog.dismissDialog();
                    ResultInfo resultInfo =(ResultInfo)object;
                    if(resultInfo!=null){
                        String  realResult=(String) resultInfo.result;
                        CLog.e("工作量统计地址：",realResult);
                        IntentUtil.startWeb(mContext,mContext.getString(R.string.txt_doctor_work),realResult);
                    }
                }
            });
        }catch (Exception e){
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    @Override
    public void clickPrivate() {
        // The privacy and service entries share requestTips and differ only in the type constant,
        // which the subscriber later uses to choose the page to open.
        requestTips(Constants.TIPS_PRIVATE);
    }

    @Override
    public void clickService() {
        requestTips(Constants.TIPS_SERVICE);
    }

    /**
     * 请求温馨提示
     */
    public void requestTips(String type){
        // The loading dialog shown here is closed by GetWenTipstSubscriber in onNext or onError,
        // or by the catch below if subscribing throws.
        try{
            LoadingDialog.showDialog(mContext);
            HttpUtil.getWenTips(type).subscribe(new GetWenTipstSubscriber(type));
        }catch (Exception e){
            e.printStackTrace();
            LoadingDialog.dismissDialog();
        }
    }

    /**
     * 获取到温馨提示的Subscriber
     */
    private class GetWenTipstSubscriber extends Subscriber{
        /**
         * Carries the requested tips type into the callback, because the response alone does not
         * say which kind of tips was asked for.
         */
        private String type;
        public GetWenTipstSubscriber(String type) {
            this.type=type;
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
        public void onNext(Object object) {
            // Dismisses first so the dialog closes even when the cast or the page launch below
            // throws into the catch.
            LoadingDialog.dismissDialog();
            try {
                ResultInfo resultInfo= (ResultInfo) object;
                // A null response or null result opens nothing. The response title is kept, but
                // its tips text is replaced by a fixed page per type before being opened; any
                // other type opens nothing.
                if(resultInfo!=null&&resultInfo.result!=null){
                    WentipsResponseInfo responseInfo= (WentipsResponseInfo) resultInfo.result;
                    //这里暂时写死地址，打开web页的方式展示
                    if(Constants.TIPS_PRIVATE.equals(type)){//隐私
                        responseInfo.setTips("https://portal.example/res/privacy_policy.html");
                        IntentUtil.startWeb(mContext, responseInfo.getTitle(), responseInfo.getTips());
                    }else if(Constants.TIPS_SERVICE.equals(type)){//服务协议
                        responseInfo.setTips("https://portal.example/res/service_terms.html");
                        IntentUtil.startWeb(mContext, responseInfo.getTitle(), responseInfo.getTips());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Maps row type numbers to actions. Types 6, 15 and 21, and any unlisted number, fall to
     * default and do nothing here; the switch rows tagged 6 and 21 are handled through openImgtext
     * and openVideo instead.
     */
    @Override
    public void clickAction(int type) {
        switch (type) {
            case 1:
                //图文问诊记录
                clickImgTextReservation();
                break;
            case 2:
                //视频问诊记录
                clickVideoReservation();
                break;
            case 3:
                //修改密码
                clickChangePassword();
                break;
            case 4:
                //使用帮助
                clickHelp();
                break;
            case 5:
                //退出登陆
                clickLogout();
                break;
            case 7:
                //就诊人管理
                clickPatientManager();
                break;
            case 8:
                clickCharge();
                break;
            case 9:
                clickFastPay();
                break;
            case 10:
                clickMyAddress();
                break;
            case 11:
                //我的关注
                clickMyFocus("我的关注");
                break;
            case 12:
                //诊室预约
                clickAppointments();
                break;
            case 13:
                //工作量统计
                clickDoctorWork();
                break;
            case 14:
                //智能导诊
                IntentUtil.startZndz(mContext,"0");
                break;
            case 16:
                //我对医生的评价
                IntentUtil.startMyAppraise(mContext);
                break;
            case 17:
                //我的报告
                IntentUtil.startMyReport(mContext, null);
                break;
            case 18:
                //我的收藏
                IntentUtil.startCollect(mContext);
                break;
            case 19:
                //随访信息
                IntentUtil.startTestMsgDetail(mContext, "suifang");
                break;
            case 20:
                //特需
                IntentUtil.startSettledList(mContext);
                break;
            case 22:
                IntentUtil.startOrderManager(mContext);
                break;
            default:
                break;
        }
    }

    /**
     * Finds the switch inside the row tagged 6; a missing row or switch throws inside the try and
     * is only logged, leaving the UI unchanged.
     */
    private void refreshOpen(boolean isOpen,boolean isAnimate){
        try{
            View layoutView= mView.getLayoutContainer().findViewWithTag(6);
            SwitchButton btnSwtich= (SwitchButton) layoutView.findViewById(R.id.btn_switch);
            btnSwtich.setChecked(isOpen,isAnimate);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same lookup as refreshOpen but for the row tagged 21, which holds the video switch.
     */
    private void refreshVideoOpen(boolean isOpen,boolean isAnimate){
        try{
            View layoutView= mView.getLayoutContainer().findViewWithTag(21);
            SwitchButton btnSwtich= (SwitchButton) layoutView.findViewById(R.id.btn_switch);
            btnSwtich.setChecked(isOpen,isAnimate);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Uses the view's dedicated button rather than a tagged row; when the view supplies none, the
     * call throws inside the try and only logs.
     */
    private void refreshDoctorNotifyOpen(boolean isOpen,boolean isAnimate){
        try{
            SwitchButton btnSwtich= mView.getDoctorNotifyButton();
            btnSwtich.setChecked(isOpen,isAnimate);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(Event.LogoutEvent logoutEvent){
        if(mContext instanceof SettingsActivity){
            ((SettingsActivity)mContext).finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetHelpUrlEvent(Event.GetHelpUrlEvent event) {
        if (event != null) {
            // Only responses requested with type "center" are handled, so help URLs fetched by
            // other screens are ignored; an empty URL shows a toast instead of opening a page.
            if ("center".equals(event.type)) {
                String helpUrl = event.result;
                if (!StringUtil.isEmpty(helpUrl)) {
                    IntentUtil.startWeb(mContext, mContext.getString(R.string.txt_help), helpUrl);
                } else {
                    ToastUtil.showToast(mContext, mContext.getString(R.string.txt_empty_data));
                }
            }
        }
    }

    /**
     * A login result reloads the doctor switches and the user info, because they depend on the
     * now-current account.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginResultEvent(Event.LoginResultEvent loginResultEvent){
        if(loginResultEvent!=null){
            bindData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshPatientListEvent(Event.RefreshPatientListEvent refreshPatientListEvent){
        if(refreshPatientListEvent!=null){
            CreatePatientReqInfo createPatientReqInfo=refreshPatientListEvent.info;
            // Only a patient whose relationship name is "本人" (the user themself) updates the
            // stored card number, which is then written back through setUserInfo before the screen
            // is rebound.
            if(createPatientReqInfo!=null  && "本人".equals(createPatientReqInfo.relationship.name)){
                UserInfo userInfo= LoginManager.getInstance().getUser();
                userInfo.cardNumber=createPatientReqInfo.cardNo;
                LoginManager.getInstance().setUserInfo(userInfo);
                bindData();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFaceCertifyResultEvent(Event.FaceCertifyResultEvent faceCertifyResultEvent) {
        if (faceCertifyResultEvent != null) {
            if (faceCertifyResultEvent.isSuccess) {
                // Only a successful certification changes the view; a failure event is ignored.
                mView.setCertifyText();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateAvatarEvent(Event.UpdateAvatarEvent updateAvatarEvent) {
        if (updateAvatarEvent != null) {
            String avatar = updateAvatarEvent.avatar;
            // Loads the new avatar into the view's avatar image as a circle, with
            // R.drawable.default_avatar as the placeholder image.
            GlideUtil.glideCircle(mContext, mView.getUserAvatar(), avatar, R.drawable.default_avatar);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUserInfoEvent(Event.UpdateUserInfoEvent event) {
        if (event != null) {
            setUsetInfo();
        }
    }

    /**
     * 获取电子健康卡二维码图片
     * @param termInfo
     */
    public void getEHealthQrcode(String termInfo){
        // Two-step flow: this request returns both the encoded card content and a Base64 image.
        // onNext starts analysisQrcode with the content, then shows the decoded image in the
        // avatar slot; if decoding yields null, the current avatar stays and a log line is
        // written.
        try{
            HttpUtil.getElicenseQrcode(termInfo).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onNext(Object object) {
                    // Dismisses any current loading dialog before analysisQrcode shows its own for
                    // the second request.
                    LoadingDialog.dismissDialog();
                    ResultInfo resultInfo = (ResultInfo) object;
                    GetELicenseQrcodeRespInfo realResult = (GetELicenseQrcodeRespInfo) resultInfo.result;
                    //解析二维码
                    analysisQrcode(realResult.content);
                    Bitmap qrImg = ImageUtils.stringToBitmap(realResult.img);
                    if (qrImg != null) {
                        //二维码图片显示在头像位置
                        mView.getUserAvatar().setImageBitmap(qrImg);
                    } else {
                        CLog.e("getEHealthQrcode", "base64图片流转成的Bitmap为空");
                    }
                }
            });
        }catch (Exception e){
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    /**
     * 解析电子健康卡二维码
     * @param qrcodeStr
     */
    public void analysisQrcode(String qrcodeStr){
        // Sends the card content for decoding and hands the EHealthCardInfo result to the
        // fragment. The cast requires mView to be a CzyyPersonalCenterFragment, since setCardInfo
        // is not part of the view interface.
        try{
            LoadingDialog.showDialog(mContext);
            HttpUtil.analysisEHealthQrcode(qrcodeStr).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    LoadingDialog.dismissDialog();
                }

                @Override
                public void onNext(Object object) {
                    LoadingDialog.dismissDialog();
                    ResultInfo resultInfo = (ResultInfo) object;
                    EHealthCardInfo realResult = (EHealthCardInfo) resultInfo.result;
                    //UI更新用户信息内容
                    ((CzyyPersonalCenterFragment)mView).setCardInfo(realResult);
                }
            });
        }catch (Exception e){
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    @Override
    public void subscribe() {
        // Registers every @Subscribe method of this presenter; it must be paired with unsubscribe,
        // because the default EventBus keeps a reference to the presenter until then.
        EventBus.getDefault().register(this);
    }

    @Override
    public void unsubscribe() {
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Builds the personal-center menu for either the doctor build or the patient build. initView finds
 * the header views and inflates a fixed sequence of menu rows into layoutContent, tagging each row
 * with an integer TAG_ constant and also recording it in layoutViews. initData then finds rows by
 * tag and shows or hides them according to APP_VERSION_DOCTOR and hospital checks, and creates the
 * presenter that fills the header through the getter methods. Header clicks are handled here; row
 * clicks pass the row's tag to presenter.clickAction, and the two switch rows report to
 * openImgtext or openVideo.
 */
package com.dj.health.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dj.health.DJHealthApplication;
import com.dj.health.R;
import com.dj.health.bean.UserInfo;
import com.dj.health.operation.inf.IPersonalCenterFgPresenter;
import com.dj.health.operation.presenter.PersonalCenterPresenter;
import com.dj.health.tools.AliFaceCertifyTool;
import com.dj.health.tools.IntentUtil;
import com.dj.health.tools.login.LoginManager;
import com.dj.health.utils.CLog;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.base.BaseFragment;
import com.ha.cjy.common.ui.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

public class PersonalCenterFragment extends BaseFragment implements View.OnClickListener ,IPersonalCenterFgPresenter.IView
,SwitchButton.OnCheckedChangeListener{

    private ImageView btnSettings,ivUserAvatar,ivArrowRight;

    private TextView btnEhealthCard;

    private TextView tvUserName,tvPhoneNUmber,tvCardnoTag,tvCardno;

    private RelativeLayout layoutPersonalInfo;

    private LinearLayout layoutContent;

    private TextView tvCertify;

    private IPersonalCenterFgPresenter.IPresenter presenter;

    /**
     * Every menu row in the order it was added, handed to the presenter through getLayoutViews.
     */
    private List<View> layoutViews = new ArrayList<>();

    /**
     * Each constant is both a view tag and the action code given to the presenter, so the values
     * must stay distinct. Some constants get no row in initViews, and findViewWithTag returns null
     * for a tag that has no view in layoutContent.
     */
    public static final int TAG_IMGTEXT = 1,TAG_VIDEO = 2,TAG_CHANGE_PWD = 3,TAG_HELP = 4,TAG_LOGOUT = 5,TAG_OPEN_IMGTEXT = 6,
            TAG_ADD_PATIENT = 7,TAG_CHARGE_MONEY = 8,TAG_FAST_PAY = 9,TAG_MY_ADDRESS = 10,TAG_MY_FOCUS = 11,TAG_APPOINTMENTS = 12,TAG_DOCTOR_WORK = 13,
    TAG_ZNDZ = 14,TAG_UPLOAD_DOCTOR_AUTH_IMAGE = 15,TAG_MY_APPRAISE = 16,TAG_MY_REPORT = 17,TAG_MY_COLLECT = 18,TAG_SUIFANG = 19,
            TAG_SETTLED = 20,TAG_OPEN_VIDEO = 21,TAG_MEDICINE_ORDER_MANAGER = 22,TAG_NOTICE_SHOW = 23, TAG_MY_DOCTOR = 24;


    @Override
    public void initView() {
        btnSettings = (ImageView) findViewById(R.id.btn_settings);
        ivUserAvatar = (ImageView) findViewById(R.id.iv_avatar);
        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        tvPhoneNUmber = (TextView) findViewById(R.id.tv_phonenumber);
        tvCardnoTag = (TextView) findViewById(R.id.tv_cardno_tag);
        tvCardno = (TextView) findViewById(R.id.tv_cardno);
        layoutContent = (LinearLayout) findViewById(R.id.layout_content_info);
        layoutPersonalInfo = (RelativeLayout) findViewById(R.id.layout_personal_info);
        ivArrowRight = (ImageView) findViewById(R.id.iv_arrow_right);

        tvCertify = (TextView) findViewById(R.id.tv_certify);
        btnEhealthCard = (TextView) findViewById(R.id.btn_ehealth_card);
        // The e-health card button appears only when Util.isCzyy holds for this activity.
        if(Util.isCzyy(getActivity())){
            btnEhealthCard.setVisibility(View.VISIBLE);
        }else{
            btnEhealthCard.setVisibility(View.GONE);
        }

        // The rows must exist before initData looks them up by tag.
        initViews();
    }

    @Override
    public void initData() {
        // Doctor build: hides settings, relabels the card number as a work number, hides the
        // patient-oriented rows, and shows My Focus and the header arrow. The patient build
        // instead hides the doctor rows and the arrow. SUIFANG and OPEN_VIDEO are hidden in both
        // branches.
        if(DJHealthApplication.APP_VERSION_DOCTOR) {
            btnSettings.setVisibility(View.GONE);
            tvCardnoTag.setText(getString(R.string.txt_work_number));
            // The int argument is autoboxed and matched by equals against the Integer tag set in
            // createItemView or createSwitchView.
            layoutContent.findViewWithTag(TAG_CHARGE_MONEY).setVisibility(View.GONE);
            layoutContent.findViewWithTag(TAG_IMGTEXT).setVisibility(View.GONE);
            layoutContent.findViewWithTag(TAG_VIDEO).setVisibility(View.GONE);
            layoutContent.findViewWithTag(TAG_ADD_PATIENT).setVisibility(View.GONE);
            layoutContent.findViewWithTag(TAG_HELP).setVisibility(View.GONE);
            layoutContent.findViewWithTag(TAG_MY_ADDRESS).setVisibility(View.GONE);
            layoutContent.findViewWithTag(TAG_MY_FOCUS).setVisibility(View.VISIBLE);
            layoutContent.findViewWithTag(TAG_MY_COLLECT).setVisibility(View.GONE);
            layoutContent.findViewWithTag(TAG_SUIFANG).setVisibility(View.GONE);
            layoutContent.findViewWithTag(TAG_SETTLED).setVisibility(View.GONE);
            layoutContent.findViewWithTag(TAG_OPEN_VIDEO).setVisibility(View.GONE);
            ivArrowRight.setVisibility(View.VISIBLE);
        }else{
            layoutContent.findViewWithTag(TAG_OPEN_IMGTEXT).setVisibility(View.GONE);
            layoutContent.findViewWithTag(TAG_DOCTOR_WORK).setVisibility(View.GONE);
            layoutContent.findViewWithTag(TAG_UPLOAD_DOCTOR_AUTH_IMAGE).setVisibility(View.GONE);
            layoutContent.findViewWithTag(TAG_SUIFANG).setVisibility(View.GONE);
            layoutContent.findViewWithTag(TAG_OPEN_VIDEO).setVisibility(View.GONE);
            ivArrowRight.setVisibility(View.GONE);

            //人脸验证
            setCertifyUI();

            // In the patient build the charge row stays only when Util.isJyfy holds.
            if(!Util.isJyfy(getActivity())){
                layoutContent.findViewWithTag(TAG_CHARGE_MONEY).setVisibility(View.GONE);
            }
        }
        // The presenter is created only after visibility is settled, then subscribed, then asked
        // to bind data into the header and rows.
        presenter = new PersonalCenterPresenter(this,getContext());
        presenter.subscribe();
        presenter.bindData();
    }

    private void setCertifyUI(){
        setCertifyText();
    }

    @Override
    public void setVersion(String version) {
    }

    /**
     * Part of the view contract, so the presenter can refresh it too. With no logged-in user the
     * certify text is left unchanged.
     */
    @Override
    public void setCertifyText(){
        UserInfo user = LoginManager.getInstance().getUser();
        if(user != null){
            if(user.isCertified){
                tvCertify.setText(getString(R.string.txt_face_certify_done));
            }else{
                tvCertify.setText(getString(R.string.txt_dont_face_certify));
            }
        }
    }

    /**
     * Row listeners are not set here; createItemView and createSwitchView attach them while
     * inflating each row.
     */
    @Override
    public void initListener() {
        btnSettings.setOnClickListener(this);
        layoutPersonalInfo.setOnClickListener(this);
        tvCertify.setOnClickListener(this);
        btnEhealthCard.setOnClickListener(this);
    }

    /**
     * The addView order is the on-screen order. Notice, focus, collect and my-doctor rows are
     * forced visible and help is hidden. Password and logout rows appear only in the doctor build,
     * and every other row keeps its layout default until initData adjusts it.
     */
    private void initViews(){
        View openImgtext = createSwitchView(TAG_OPEN_IMGTEXT);
        layoutContent.addView(openImgtext);
        layoutViews.add(openImgtext);

        View openVideo = createSwitchView(TAG_OPEN_VIDEO);
        layoutContent.addView(openVideo);
        layoutViews.add(openVideo);

        // 消息提醒
        View noticeShow = createItemView(TAG_NOTICE_SHOW);
        noticeShow.setVisibility(View.VISIBLE);
        layoutContent.addView(noticeShow);
        layoutViews.add(noticeShow);

        View myFocus = createItemView(TAG_MY_FOCUS);
        myFocus.setVisibility(View.VISIBLE);
        layoutContent.addView(myFocus);
        layoutViews.add(myFocus);

        View myCollect = createItemView(TAG_MY_COLLECT);
        myCollect.setVisibility(View.VISIBLE);
        layoutContent.addView(myCollect);
        layoutViews.add(myCollect);

        View settedDoctors = createItemView(TAG_SETTLED);
        layoutContent.addView(settedDoctors);
        layoutViews.add(settedDoctors);

        View myAppraise = createItemView(TAG_MY_APPRAISE);
        layoutContent.addView(myAppraise);
        layoutViews.add(myAppraise);

        View chargeMoney = createItemView(TAG_CHARGE_MONEY);
        layoutContent.addView(chargeMoney);
        layoutViews.add(chargeMoney);

        View authDoctor = createItemView(TAG_UPLOAD_DOCTOR_AUTH_IMAGE);
        layoutContent.addView(authDoctor);
        layoutViews.add(authDoctor);

        View doctorWork = createItemView(TAG_DOCTOR_WORK);
        layoutContent.addView(doctorWork);
        layoutViews.add(doctorWork);

        View suiFang = createItemView(TAG_SUIFANG);
        layoutContent.addView(suiFang);
        layoutViews.add(suiFang);

        View cons = createItemView(TAG_IMGTEXT);
        layoutContent.addView(cons);
        layoutViews.add(cons);

        View video = createItemView(TAG_VIDEO);
        layoutContent.addView(video);
        layoutViews.add(video);

        View addPatient = createItemView(TAG_ADD_PATIENT);
        layoutContent.addView(addPatient);
        layoutViews.add(addPatient);

        View address = createItemView(TAG_MY_ADDRESS);
        layoutContent.addView(address);
        layoutViews.add(address);

        View pwd = createItemView(TAG_CHANGE_PWD);
        if(DJHealthApplication.APP_VERSION_DOCTOR) {
            pwd.setVisibility(View.VISIBLE);
        }else{
            pwd.setVisibility(View.GONE);
        }
        layoutContent.addView(pwd);
        layoutViews.add(pwd);

        View help = createItemView(TAG_HELP);
        help.setVisibility(View.GONE);
        layoutContent.addView(help);
        layoutViews.add(help);

        View logout = createItemView(TAG_LOGOUT);
        if(DJHealthApplication.APP_VERSION_DOCTOR) {
            logout.setVisibility(View.VISIBLE);
        }else{
            logout.setVisibility(View.GONE);
        }
        layoutContent.addView(logout);
        layoutViews.add(logout);

        View myDoctors = createItemView(TAG_MY_DOCTOR);
        myDoctors.setVisibility(View.VISIBLE);
        layoutContent.addView(myDoctors);
        layoutViews.add(myDoctors);
    }

    /**
     * Tags both the row and its switch. The switch's tag tells onCheckedChanged which toggle
     * changed, and the row itself gets no click listener.
     */
    private View createSwitchView(int tag){
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_personal_center_open_imgtext,null,false);
        view.setTag(tag);
        SwitchButton btnSwitch = (SwitchButton) view.findViewById(R.id.btn_switch);
        btnSwitch.setTag(tag);
        btnSwitch.setOnCheckedChangeListener(this);
        return view;
    }

    /**
     * The row is its own click target, and onClick reads its tag to choose the presenter action.
     */
    private View createItemView(int tag){
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_personal_center,null,false);
        view.setTag(tag);
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fg_personal_center;
    }

    @Override
    public void getBundleData(Bundle bundle) {

    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public void onClickLoadFailed() {

    }

    @Override
    public void onClickLoadEmpty() {

    }

    @Override
    public void onClick(View v) {
        // Header view ids are tested first. Anything else falls through to the tag lookup below,
        // and a personal-info tap ends without any action.
        if(v.getId() == R.id.btn_settings){
            IntentUtil.startSettings(getActivity());
            return;
        }
        if(v.getId() == R.id.layout_personal_info){
            return;
        }
        if(v.getId() == R.id.tv_certify){
            UserInfo user = LoginManager.getInstance().getUser();
            // The face-certification dialog opens only for a logged-in user who is not yet
            // certified. It receives the user's name and ID number, a fixed mode string, a return
            // address and a hint text.
            if(user != null && !user.isCertified) {

                AliFaceCertifyTool.showConfirmDialog(getActivity(), user.name, user.idNo, "register",
                        "demoapp://health.faceback.example",getString(R.string.txt_face_certify_to_confirm_hint));
            }
            return;
        }
        if(v.getId() == R.id.btn_ehealth_card){
            IntentUtil.startApplyEHealthCard(getActivity(), "view");
            return;
        }
        // Only menu rows reach here; a view without a tag is ignored. The cast unboxes the Integer
        // set in createItemView, so a tag of any other type would throw ClassCastException.
        Object tag = v.getTag();
        if(tag == null)return;

        int action = (int)tag;

        presenter.clickAction(action);
    }

    @Override
    public ImageView getUserAvatar() {
        return ivUserAvatar;
    }

    @Override
    public TextView getUserName() {
        return tvUserName;
    }

    @Override
    public TextView getUserPhone() {
        return tvPhoneNUmber;
    }

    @Override
    public TextView getCardno() {
        return tvCardno;
    }

    @Override
    public LinearLayout getLayoutContainer() {
        return layoutContent;
    }

    @Override
    public List<View> getLayoutViews() {
        return layoutViews;
    }

    @Override
    public SwitchButton getDoctorNotifyButton() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the subscribe call made in initData.
        presenter.unsubscribe();
    }

    @Override
    public void onCheckedChanged(SwitchButton switchButton, boolean isChecked, boolean isReturnOriginalState) {
        CLog.e("SWITCH_BUTTON","isChecked="+isChecked+",isReturnOriginalState="+isReturnOriginalState);
        int tag = (int) switchButton.getTag();
        if(!isReturnOriginalState){
            if(tag == TAG_OPEN_IMGTEXT){
                presenter.openImgtext(isChecked);
            }else if(tag == TAG_OPEN_VIDEO){
                presenter.openVideo(isChecked);
            }
        }
    }
}

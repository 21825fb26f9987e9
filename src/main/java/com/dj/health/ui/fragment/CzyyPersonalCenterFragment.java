/*
 * Builds the personal-center screen. initView inflates a fixed sequence of tagged rows, some with
 * switches and some clickable, into the content container. initData then hides rows by tag
 * depending on whether DJHealthApplication.APP_VERSION_DOCTOR is set, and only after that creates
 * the presenter, subscribes it and asks it to bind data. The fragment serves as the presenter's
 * view, handing back the container, the row list and the card text views so the presenter can
 * reach them. Row clicks and switch toggles become integer tags forwarded to the presenter, while
 * the settings button, unbind hint and eye button are handled locally. initData relies on initView
 * having created the rows, and onDestroy relies on initData having created the presenter.
 */
package com.dj.health.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dj.health.DJHealthApplication;
import com.dj.health.R;
import com.dj.health.bean.EHealthCardInfo;
import com.dj.health.operation.inf.IPersonalCenterFgPresenter;
import com.dj.health.operation.presenter.CzyyPersonalCenterPresenter;
import com.dj.health.tools.IntentUtil;
import com.dj.health.tools.login.LoginManager;
import com.dj.health.utils.CLog;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.base.BaseFragment;
import com.ha.cjy.common.ui.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

public class CzyyPersonalCenterFragment extends BaseFragment implements View.OnClickListener, IPersonalCenterFgPresenter.IView, SwitchButton.OnCheckedChangeListener {

    /**
     * Row identifiers. Each value is stored as a view tag, looked up again with findViewWithTag
     * and passed to the presenter as the action code, so every value must stay distinct. The boxed
     * Integer tag matches by equals, so TAG_HELP (4) finds the row created by createItemView(4).
     */
    public static final int TAG_IMGTEXT = 1;
    public static final int TAG_VIDEO = 2;
    public static final int TAG_CHANGE_PWD = 3;
    public static final int TAG_HELP = 4;
    public static final int TAG_LOGOUT = 5;
    public static final int TAG_OPEN_IMGTEXT = 6;
    public static final int TAG_ADD_PATIENT = 7;
    public static final int TAG_CHARGE_MONEY = 8;
    public static final int TAG_FAST_PAY = 9;
    public static final int TAG_MY_ADDRESS = 10;
    public static final int TAG_MY_FOCUS = 11;
    public static final int TAG_APPOINTMENTS = 12;
    public static final int TAG_DOCTOR_WORK = 13;//工作室
    public static final int TAG_ZNDZ = 14;
    public static final int TAG_UPLOAD_DOCTOR_AUTH_IMAGE = 15;
    public static final int TAG_MY_APPRAISE = 16;
    public static final int TAG_MY_REPORT = 17;
    public static final int TAG_MY_COLLECT = 18;
    public static final int TAG_SUIFANG = 19;
    //已签约
    public static final int TAG_SETTLED = 20;
    //开启视频
    public static final int TAG_OPEN_VIDEO = 21;
    //商家工作台-我的订单
    public static final int TAG_MEDICINE_ORDER_MANAGER = 22;

    private ImageView btnSettings;
    private LinearLayout layoutContent;
    private IPersonalCenterFgPresenter.IPresenter presenter;
    private ImageView btnEye;
    /**
     * True while the card amounts are masked. It starts masked and is flipped only by clickEye.
     */
    private boolean isCloseEye=true;
    private ImageView ivQrcode;
    private LinearLayout layoutUserInfo;
    private TextView tvUnbindCard;
    private TextView tvName;
    private TextView tvSex;
    private TextView tvCardno;
    private TextView tvHealthAmount;
    private TextView tvZhuyuanAmount;

    /**
     * Every row created in initViews, in the same order it was added to layoutContent; handed to
     * the presenter through getLayoutViews.
     */
    private List<View> layoutViews = new ArrayList<>();

    @Override
    public void getBundleData(Bundle bundle) {

    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fg_czyy_personal_center;
    }

    @Override
    public void initView() {
        btnSettings = findViewById(R.id.btn_settings);
        layoutContent = findViewById(R.id.layout_content_info);
        layoutUserInfo = findViewById(R.id.layout_info);
        btnEye = findViewById(R.id.btn_eye);
        ivQrcode = findViewById(R.id.iv_qrcode);
        tvUnbindCard = findViewById(R.id.tv_unbind_card_hint);
        tvName = findViewById(R.id.tv_name);
        tvSex = findViewById(R.id.tv_sex);
        tvCardno = findViewById(R.id.tv_card_no);
        tvHealthAmount = findViewById(R.id.tv_health_card_amount);
        tvZhuyuanAmount = findViewById(R.id.tv_zhuyuan_card_amount);
        // The rows must exist before initData runs, because initData hides them by tag, and a
        // missing tag would make findViewWithTag return null.
        initViews();
    }

    @Override
    public void initData() {
        // Doctor builds hide the settings button and the patient-side rows such as charging,
        // consultation options, adding patients, address, focus, collect and signed. The else
        // branch hides the doctor-only rows instead. TAG_SUIFANG and TAG_OPEN_VIDEO are hidden in
        // both branches.
        if (DJHealthApplication.APP_VERSION_DOCTOR) {
            btnSettings.setVisibility(View.GONE);
            //充值
            layoutContent.findViewWithTag(TAG_CHARGE_MONEY).setVisibility(View.GONE);
            //开启图文
            layoutContent.findViewWithTag(TAG_IMGTEXT).setVisibility(View.GONE);
            //开启视频
            layoutContent.findViewWithTag(TAG_VIDEO).setVisibility(View.GONE);
            //新增就诊人
            layoutContent.findViewWithTag(TAG_ADD_PATIENT).setVisibility(View.GONE);
            //帮助与反馈
            layoutContent.findViewWithTag(TAG_HELP).setVisibility(View.GONE);
            //我的收货地址
            layoutContent.findViewWithTag(TAG_MY_ADDRESS).setVisibility(View.GONE);
            //我的关注
            layoutContent.findViewWithTag(TAG_MY_FOCUS).setVisibility(View.GONE);
            //我的收藏
            layoutContent.findViewWithTag(TAG_MY_COLLECT).setVisibility(View.GONE);
            //办公室随访
            layoutContent.findViewWithTag(TAG_SUIFANG).setVisibility(View.GONE);
            //办公室已签约
            layoutContent.findViewWithTag(TAG_SETTLED).setVisibility(View.GONE);
            //开启视频
            layoutContent.findViewWithTag(TAG_OPEN_VIDEO).setVisibility(View.GONE);

        } else {
            //开启图文服务提醒
            layoutContent.findViewWithTag(TAG_OPEN_IMGTEXT).setVisibility(View.GONE);
            //出诊设置
            layoutContent.findViewWithTag(TAG_DOCTOR_WORK).setVisibility(View.GONE);
            //上传执业资格
            layoutContent.findViewWithTag(TAG_UPLOAD_DOCTOR_AUTH_IMAGE).setVisibility(View.GONE);
            //办公室随访
            layoutContent.findViewWithTag(TAG_SUIFANG).setVisibility(View.GONE);
            //开启视频
            layoutContent.findViewWithTag(TAG_OPEN_VIDEO).setVisibility(View.GONE);

            // When Util.isJyfy is false, patient builds also lose the charge row.
            if (!Util.isJyfy(getActivity())) {
                layoutContent.findViewWithTag(TAG_CHARGE_MONEY).setVisibility(View.GONE);
            }
        }

        // The presenter field stays null until this point. subscribe is called before bindData.
        // onDestroy and row clicks use the presenter without a null check, so they assume initData
        // has run.
        presenter = new CzyyPersonalCenterPresenter(this, getContext());
        presenter.subscribe();
        presenter.bindData();
    }

    @Override
    public void initListener() {
        btnSettings.setOnClickListener(this);
        tvUnbindCard.setOnClickListener(this);
        btnEye.setOnClickListener(this);
    }

    /**
     * Inflates a row holding a SwitchButton. Both the row and its switch carry the tag.
     * findViewWithTag checks a parent before its children, so it returns the row, and
     * onCheckedChanged reads the action from the switch. The row gets no click listener, so only
     * toggling reaches the presenter.
     */
    private View createSwitchView(int tag){
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_personal_center_open_imgtext, null, false);
        view.setTag(tag);
        SwitchButton btnSwitch = view.findViewById(R.id.btn_switch);
        btnSwitch.setTag(tag);
        btnSwitch.setOnCheckedChangeListener(this);
        return view;
    }

    /**
     * Inflates a plain row whose tag onClick reads back and forwards to presenter.clickAction.
     */
    private View createItemView(int tag){
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_personal_center, null, false);
        view.setTag(tag);
        view.setOnClickListener(this);
        return view;
    }

    private void setAmountText(){
        // When the unbind hint is showing there is no card, so both amounts show "-" whatever the
        // eye state is. Otherwise a closed eye masks them as "****".
        if(tvUnbindCard.getVisibility() == View.VISIBLE){
            tvHealthAmount.setText("-");
            tvZhuyuanAmount.setText("-");
        }else{
            if(isCloseEye){
                tvHealthAmount.setText("****");
                tvZhuyuanAmount.setText("****");
            }else{
                tvHealthAmount.setText("");
                tvZhuyuanAmount.setText("");
            }
        }
    }

    @Override
    public void setVersion(String version) {

    }

    /**
     * Adds the rows in display order. Each row goes both into layoutContent and into layoutViews,
     * so the two stay in step. Rows without an explicit visibility keep the inflated layout's
     * default until initData hides some of them.
     */
    private void initViews() {


        // 开启图文服务
        View openImgtextView = createSwitchView(TAG_OPEN_IMGTEXT);
        layoutContent.addView(openImgtextView);
        layoutViews.add(openImgtextView);

        //开启视频
        View openVideoView = createSwitchView(TAG_OPEN_VIDEO);
        layoutContent.addView(openVideoView);
        layoutViews.add(openVideoView);

        // 我的关注
        View focusView = createItemView(TAG_MY_FOCUS);
        focusView.setVisibility(View.VISIBLE);
        layoutContent.addView(focusView);
        layoutViews.add(focusView);

        // 我的收藏
        View collectView = createItemView(TAG_MY_COLLECT);
        collectView.setVisibility(View.VISIBLE);
        layoutContent.addView(collectView);
        layoutViews.add(collectView);

        //已经签约
        View settledView = createItemView(TAG_SETTLED);
        layoutContent.addView(settledView);
        layoutViews.add(settledView);

        // 我的评价
        View appraiseView = createItemView(TAG_MY_APPRAISE);
        layoutContent.addView(appraiseView);
        layoutViews.add(appraiseView);

        // 充值
        View chargeMoneyView = createItemView(TAG_CHARGE_MONEY);
        layoutContent.addView(chargeMoneyView);
        layoutViews.add(chargeMoneyView);

        //上传执业资格
        View uploadAuthView = createItemView(TAG_UPLOAD_DOCTOR_AUTH_IMAGE);
        layoutContent.addView(uploadAuthView);
        layoutViews.add(uploadAuthView);

        //出诊设置
        View docotorWorkView = createItemView(TAG_DOCTOR_WORK);
        layoutContent.addView(docotorWorkView);
        layoutViews.add(docotorWorkView);

        //办公室随访
        View suifangView = createItemView(TAG_SUIFANG);
        layoutContent.addView(suifangView);
        layoutViews.add(suifangView);

        // 开启图文
        View imgtextView = createItemView(TAG_IMGTEXT);
        layoutContent.addView(imgtextView);
        layoutViews.add(imgtextView);

        //开启视频
        View videoView = createItemView(TAG_VIDEO);
        layoutContent.addView(videoView);
        layoutViews.add(videoView);

        //新增就诊人
        View addPatientView = createItemView(TAG_ADD_PATIENT);
        layoutContent.addView(addPatientView);
        layoutViews.add(addPatientView);

        //我的收货地址
        View myAddressView = createItemView(TAG_MY_ADDRESS);
        layoutContent.addView(myAddressView);
        layoutViews.add(myAddressView);

        // 修改密码
        View changePwdView = createItemView(TAG_CHANGE_PWD);
        // The change-password row is shown only in doctor builds.
        if (DJHealthApplication.APP_VERSION_DOCTOR) {
            changePwdView.setVisibility(View.VISIBLE);
        } else {
            changePwdView.setVisibility(View.GONE);

        }
        layoutContent.addView(changePwdView);
        layoutViews.add(changePwdView);

        // 帮助与反馈
        View helpView = createItemView(TAG_HELP);
        if (DJHealthApplication.APP_VERSION_DOCTOR) {
            helpView.setVisibility(View.GONE);
        } else {
            helpView.setVisibility(View.GONE);
        }
        layoutContent.addView(helpView);
        layoutViews.add(helpView);

        //注销账号
        View logoffView = createItemView(TAG_LOGOUT);
        // The account-removal row is shown only in doctor builds.
        if (DJHealthApplication.APP_VERSION_DOCTOR) {
            logoffView.setVisibility(View.VISIBLE);
        } else {
            logoffView.setVisibility(View.GONE);
        }
        layoutContent.addView(logoffView);
        layoutViews.add(logoffView);


    }

    public void setCardInfo(EHealthCardInfo info) {
        LoginManager.getInstance().getUser();
        // A null info leaves the name, sex and card number texts unchanged.
        if (info != null) {
            tvName.setText(info.name);
            tvSex.setText(info.sex);
            tvCardno.setText(info.card_no);
        }

    }

    @Override
    public void onClickLoadFailed() {


    }

    @Override
    public void onClickLoadEmpty() {

    }

    private void showUnbind(boolean unbind) {
        tvUnbindCard.setVisibility(unbind ? View.VISIBLE : View.GONE);
        layoutUserInfo.setVisibility(unbind ? View.GONE : View.VISIBLE);
        ivQrcode.setVisibility(unbind ? View.GONE : View.VISIBLE);
        btnEye.setVisibility(unbind?View.GONE:View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Fixed-id controls are matched first, and anything else is treated as a tagged row. A
        // view without a tag is ignored. Otherwise the tag is unboxed to an int action code:
        // clicking the address row yields 10 and calls presenter.clickAction(10).
        if (view.getId() == R.id.btn_settings) {
            IntentUtil.startSettings(getActivity());
        } else if (view.getId() == R.id.tv_unbind_card_hint) {
            IntentUtil.startApplyEHealthCard(getActivity(), "view");
        } else if (view.getId() == R.id.btn_eye) {
            clickEye();
        } else {
            Object object = view.getTag();
            if (object == null) {
                return;
            }
            int tag = (int) object;
            presenter.clickAction(tag);
        }
    }

    /**
     * Flips the masking flag, swaps the eye icon to match, then rewrites both amount texts through
     * setAmountText.
     */
    private void clickEye(){
        isCloseEye = !isCloseEye;
        btnEye.setImageResource(isCloseEye?R.drawable.icon_close_eye:R.drawable.icon_eye_open);
        setAmountText();
    }


    @Override
    public ImageView getUserAvatar() {
        return ivQrcode;
    }

    @Override
    public TextView getUserPhone() {
        return null;
    }

    @Override
    public TextView getUserName() {
        return tvName;
    }

    @Override
    public TextView getCardno() {
        return tvCardno;
    }

    @Override
    public SwitchButton getDoctorNotifyButton() {
        return null;
    }

    @Override
    public LinearLayout getLayoutContainer() {
        return layoutContent;
    }

    /**
     * Returns the field itself rather than a copy, so the caller works on the same list this
     * fragment filled.
     */
    @Override
    public List<View> getLayoutViews() {
        return layoutViews;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes after super.onDestroy, and assumes initData created the presenter.
        presenter.unsubscribe();
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked, boolean isReturnOriginalState) {
        CLog.e("SWITCH_BUTTON", "isChecked=" + isChecked + ",isReturnOriginalState=" + isReturnOriginalState);
        // The tag was set by createSwitchView. Only changes not flagged isReturnOriginalState
        // reach the presenter. Only the image-text and video switches are handled, and each passes
        // its new checked state.
        int tag = (int) view.getTag();
        if (!isReturnOriginalState) {
            if (tag == TAG_OPEN_IMGTEXT) {
                presenter.openImgtext(isChecked);
            } else if (tag == TAG_OPEN_VIDEO){
                presenter.openVideo(isChecked);
            }
        }
    }

    @Override
    public void setCertifyText() {
    }
}

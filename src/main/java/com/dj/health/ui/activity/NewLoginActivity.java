/*
 * Login screen that serves as the INewLoginContract view. It gathers phone, ID card, password,
 * picture code and SMS code input, and forwards every click, checkbox toggle and tab change to
 * NewLoginPresenter. The presenter reads input back through the getters and pushes results through
 * the setters. The checked radio id is the shared state: the presenter records it through clickTab
 * or setTab, and refreshTabUI shows the matching input groups. The country code is kept as a bare
 * field so the presenter can read it without parsing the "+code" label. The presenter lives from
 * initData until onDestroy.
 */
package com.dj.health.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.bean.SettingsInfo;
import com.dj.health.operation.inf.INewLoginContract;
import com.dj.health.operation.presenter.NewLoginPresenter;
import com.dj.health.utils.ImageUtils;
import com.ha.cjy.common.ui.base.BaseActivity;

/**
 * 登录：密码登录、证件登录、验证码登录三个tab
 */
public class NewLoginActivity extends BaseActivity implements View.OnClickListener, INewLoginContract.IView {

    private TextView btnBack;
    private TextView tvTitle;
    private RadioGroup rgTab;
    private LinearLayout layoutPhone;
    private TextView tvCountry;
    private TextView tvCountryCode;
    private EditText etPhone;
    private LinearLayout layoutIdcard;
    private TextView tvIdcardType;
    private EditText etIdcard;
    private LinearLayout layoutPwd;
    private EditText etPwd;
    private EditText etVerifyCode;
    private ImageView ivVerifyImage;
    private ImageView ivRefresh;
    private LinearLayout layoutSmscode;
    private EditText etSmscode;
    private TextView btnSend;
    private CheckBox btnCheck;
    private Button btnLogin;
    private TextView btnForgetPwd;
    private TextView btnGotoRegister;

    /**
     * 当前选择的国家和地区区号，默认中国 86
     */
    private String countryCode = "86";

    private INewLoginContract.IPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_login);
    }

    @Override
    public void initView() {
        btnBack = (TextView) findViewById(R.id.btn_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("登录");
        rgTab = (RadioGroup) findViewById(R.id.rg_tab);
        layoutPhone = (LinearLayout) findViewById(R.id.layout_phone);
        tvCountry = (TextView) findViewById(R.id.tv_country);
        tvCountryCode = (TextView) findViewById(R.id.tv_country_code);
        etPhone = (EditText) findViewById(R.id.et_phonenumber);
        layoutIdcard = (LinearLayout) findViewById(R.id.layout_idcard);
        tvIdcardType = (TextView) findViewById(R.id.tv_idcard_type);
        etIdcard = (EditText) findViewById(R.id.et_idcard);
        layoutPwd = (LinearLayout) findViewById(R.id.layout_pwd);
        etPwd = (EditText) findViewById(R.id.et_pwd);
        etVerifyCode = (EditText) findViewById(R.id.et_verify_pic);
        ivVerifyImage = (ImageView) findViewById(R.id.iv_pic);
        ivRefresh = (ImageView) findViewById(R.id.iv_refresh);
        layoutSmscode = (LinearLayout) findViewById(R.id.layout_smscode);
        etSmscode = (EditText) findViewById(R.id.et_smscode);
        btnSend = (TextView) findViewById(R.id.btn_send);
        btnCheck = (CheckBox) findViewById(R.id.btn_check);
        btnLogin = (Button) findViewById(R.id.btn_login);
        btnForgetPwd = (TextView) findViewById(R.id.btn_forget_pwd);
        btnGotoRegister = (TextView) findViewById(R.id.btn_goto_register);
    }

    @Override
    public void initData() {
        // The activity is passed in twice, once as the context and once as the view the presenter
        // calls back.
        presenter = new NewLoginPresenter(this, this);
        presenter.subscribe();
        // 默认是验证码登录，与presenter的默认tab一致
        rgTab.check(R.id.rb_smscode);
        // Visibility is set here directly rather than through a presenter callback, so the first
        // screen already shows the phone and SMS fields.
        refreshTabUI(R.id.rb_smscode);
        // bindData runs last, after the presenter exists, is subscribed and the default tab is
        // checked.
        presenter.bindData();
    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(this);
        tvCountry.setOnClickListener(this);
        tvCountryCode.setOnClickListener(this);
        tvIdcardType.setOnClickListener(this);
        ivVerifyImage.setOnClickListener(this);
        ivRefresh.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        btnForgetPwd.setOnClickListener(this);
        btnGotoRegister.setOnClickListener(this);
        findViewById(R.id.btn_private).setOnClickListener(this);
        findViewById(R.id.btn_service).setOnClickListener(this);

        // Every toggle is forwarded with its new state. The activity keeps no copy; the presenter
        // can also reach the view through getCheckBox.
        btnCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.clickCheckBox(isChecked);
            }
        });
        // 切换tab：presenter记下tab、必要时取图片验证码，再回调refreshTabUI
        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                presenter.clickTab(checkedId);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            // Tapping the country name or the code label opens the same country choice.
            case R.id.tv_country:
            case R.id.tv_country_code:
                presenter.clickCountry();
                break;
            case R.id.tv_idcard_type:
                presenter.clickIdcard();
                break;
            // Tapping either the picture itself or the refresh icon asks the presenter for a new
            // picture code.
            case R.id.iv_pic:
            case R.id.iv_refresh:
                presenter.clickPicVerifyCode();
                break;
            case R.id.btn_send:
                presenter.clickSend();
                break;
            case R.id.btn_login:
                presenter.clickLogin();
                break;
            case R.id.btn_forget_pwd:
                presenter.clickForgetPwd();
                break;
            case R.id.btn_goto_register:
                presenter.clickRegister();
                break;
            case R.id.btn_private:
                presenter.clickPrivate();
                break;
            case R.id.btn_service:
                presenter.clickService();
                break;
        }
    }

    /**
     * state 是tab的id：rb_pwd 手机号+密码，rb_idcard 证件号+密码，rb_smscode 手机号+短信验证码；
     * 三个tab都有图片验证码
     */
    @Override
    public void refreshTabUI(int state) {
        // Only these three ids change anything; any other value leaves visibility as it was. The
        // password group is shared by the pwd and idcard tabs, and the phone group by the pwd and
        // smscode tabs.
        if (state == R.id.rb_pwd) {
            layoutPhone.setVisibility(View.VISIBLE);
            layoutIdcard.setVisibility(View.GONE);
            layoutPwd.setVisibility(View.VISIBLE);
            layoutSmscode.setVisibility(View.GONE);
        } else if (state == R.id.rb_idcard) {
            layoutPhone.setVisibility(View.GONE);
            layoutIdcard.setVisibility(View.VISIBLE);
            layoutPwd.setVisibility(View.VISIBLE);
            layoutSmscode.setVisibility(View.GONE);
        } else if (state == R.id.rb_smscode) {
            layoutPhone.setVisibility(View.VISIBLE);
            layoutIdcard.setVisibility(View.GONE);
            layoutPwd.setVisibility(View.GONE);
            layoutSmscode.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置里没有登录方式的开关，三种登录方式都显示；把presenter的tab与当前选中的tab对齐
     */
    @Override
    public void initLoginTypeTab(SettingsInfo info) {
        // getCheckedRadioButtonId returns -1 when no button is checked. In that case setTab gets
        // -1 and refreshTabUI changes nothing.
        int checkedId = rgTab.getCheckedRadioButtonId();
        presenter.setTab(checkedId);
        refreshTabUI(checkedId);
    }

    @Override
    public CheckBox getCheckBox() {
        // These getters hand raw views to the presenter so it can change them itself.
        return btnCheck;
    }

    @Override
    public TextView getSendView() {
        return btnSend;
    }

    @Override
    public void setCountryCode(String code) {
        // The code is stored without the plus sign and shown with it. For example, "852" is kept
        // as "852" and displayed as "+852".
        this.countryCode = code;
        tvCountryCode.setText("+" + code);
    }

    @Override
    public String getCountryCode() {
        return countryCode;
    }

    @Override
    public void setCountryText(String name) {
        tvCountry.setText(name);
    }

    @Override
    public String getSmscode() {
        // Input getters return the text exactly as typed, untrimmed. An empty field gives an empty
        // string, so any checks are left to the presenter.
        return etSmscode.getText().toString();
    }

    @Override
    public String getVerifyCode() {
        return etVerifyCode.getText().toString();
    }

    @Override
    public void setVerifyImage(String verifyImageBase64) {
        // 服务端给的是base64图片
        Bitmap bitmap = ImageUtils.stringToBitmap(verifyImageBase64);
        // The decoded bitmap replaces whatever picture code was shown before.
        ivVerifyImage.setImageBitmap(bitmap);
    }

    @Override
    public String getPhoneNumber() {
        return etPhone.getText().toString();
    }

    @Override
    public String getPassword() {
        return etPwd.getText().toString();
    }

    @Override
    public ImageView getRefreshView() {
        return ivRefresh;
    }

    @Override
    public String getIdcardNo() {
        return etIdcard.getText().toString();
    }

    @Override
    public void setIdcardType(String type) {
        tvIdcardType.setText(type);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release goes through the presenter's onDestory rather than unsubscribe.
        presenter.onDestory();
    }
}

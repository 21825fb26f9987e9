/*
 * Second registration screen: it takes the phone number, SMS code, prefix and an "smscode_type"
 * from its intent and hands them to a RegisterPresenter, which is asked to finish registration
 * when the complete button is pressed. The activity serves as the presenter's view. It hands over
 * the password field, the hint text and the name and ID number inputs, and returns null for the
 * phone, SMS code, send, title and refresh views that this layout does not have. The presenter is
 * created and subscribed in initData, so the complete click and onDestroy both depend on initData
 * having run.
 */
package com.dj.health.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.operation.inf.IRegisterContract;
import com.dj.health.operation.presenter.RegisterPresenter;
import com.dj.health.tools.ImageChangeUtil;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.base.BaseActivity;

/**
 * 注册操作
 */
public class RegisterCompleteActivity extends BaseActivity implements View.OnClickListener, IRegisterContract.IView {

    /**
     * Intent extra keys a caller must use to pass the phone number, SMS code and prefix; the type
     * extra is read under the literal key "smscode_type" instead.
     */
    public static final String PHONE_NUMBER = "phone_number";
    public static final String SMSCODE = "smscode";
    public static final String PREFIX = "prefix";

    private TextView btnBack;
    private EditText etPwd;
    private TextView tvHint;
    private Button btnComplete;
    private EditText etUsername;
    private EditText etIdno;

    private IRegisterContract.IPresenter presenter;
    private LinearLayout layoutName;
    private LinearLayout layoutIdno;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_complete);
    }

    @Override
    public void initView() {
        btnBack = (TextView) findViewById(R.id.btn_back);
        tvHint = (TextView) findViewById(R.id.tv_hint);
        etPwd = (EditText) findViewById(R.id.et_pwd);
        etUsername = (EditText) findViewById(R.id.et_username);
        etIdno = (EditText) findViewById(R.id.et_idno);
        btnComplete = (Button) findViewById(R.id.btn_complete);
        layoutName = (LinearLayout) findViewById(R.id.layout_name);
        layoutIdno = (LinearLayout) findViewById(R.id.layout_idno);
        // initData sets these two rows from smscode_type too; type 1 leaves them hidden here.
        if (Util.isZsy(this)) {
            layoutName.setVisibility(View.GONE);
            layoutIdno.setVisibility(View.GONE);
        }
        ImageChangeUtil.changeBackIcon(this, btnBack);
    }

    @Override
    public void initData() {
        // Created before the intent is read so setType and bindData below have a target; setType
        // runs ahead of bindData, so the type is already set when the data is bound.
        presenter = new RegisterPresenter(this, this);
        presenter.subscribe();
        Intent intent = getIntent();
        // Any of these extras is null if the caller left it out; they are passed to bindData
        // unchanged.
        String phone = intent.getStringExtra(PHONE_NUMBER);
        String smsCode = intent.getStringExtra(SMSCODE);
        String prefix = intent.getStringExtra(PREFIX);
        // A missing extra counts as type 1, which shows the name and ID rows unless initView hid
        // them (Util.isZsy). Any value other than 1 or 2 leaves their visibility unchanged.
        int smscode_type = intent.getIntExtra("smscode_type", 1);
        if (smscode_type == 1 && !Util.isZsy(this)) {
            layoutName.setVisibility(View.VISIBLE);
            layoutIdno.setVisibility(View.VISIBLE);
        } else if (smscode_type == 2) {
            layoutName.setVisibility(View.GONE);
            layoutIdno.setVisibility(View.GONE);
        }
        presenter.setType(smscode_type);
        presenter.bindData(phone, smsCode, prefix);
    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(this);
        btnComplete.setOnClickListener(this);
    }

    @Override
    public void setVerifyImage(String img) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_complete:
                presenter.clickComplete();
                break;
        }
    }

    @Override
    public ImageView getRefreshView() {
        return null;
    }

    /**
     * This layout has no phone input; the number reaches the presenter through bindData, so null
     * is returned here.
     */
    @Override
    public EditText getPhoneView() {
        return null;
    }

    @Override
    public EditText getSmscodeView() {
        return null;
    }

    @Override
    public TextView getSendView() {
        return null;
    }

    /**
     * Password field and hint view are the only real views handed to the presenter, unlike the
     * null getters around them.
     */
    @Override
    public EditText getPwdView() {
        return etPwd;
    }

    @Override
    public TextView getHintView() {
        return tvHint;
    }

    @Override
    public TextView getTitleView() {
        return null;
    }

    @Override
    public String getVerifyCode() {
        return null;
    }

    /**
     * Reads the field even when its row is GONE, so a hidden row yields an empty string unless
     * something was typed.
     */
    @Override
    public String getUsername() {
        return etUsername.getText().toString();
    }

    @Override
    public String getIdno() {
        return etIdno.getText().toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Presenter teardown runs after the superclass cleanup; presenter is non-null only if
        // initData ran.
        presenter.onDestory();
    }
}

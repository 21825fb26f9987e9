/*
 * Phone registration screen whose buttons and text fields are all driven by RegisterPresenter. The
 * "smscode_type" extra (default 1) is handed to the presenter before subscribe, and only type 1
 * shows the privacy and service agreement row with its checkbox. Clicks are forwarded to presenter
 * methods, the presenter reads the phone, SMS code and picture code through the getters, and it
 * supplies the verification picture as a Base64 string through setVerifyImage. The getters at the
 * end return null.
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
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.operation.inf.IRegisterContract;
import com.dj.health.operation.presenter.RegisterPresenter;
import com.dj.health.utils.ImageUtils;
import com.ha.cjy.common.ui.base.BaseActivity;

/**
 * 注册账号
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, IRegisterContract.IView {
    private TextView btnClose;
    private Button btnNext;
    private EditText etPhone;
    private EditText etSmscode;
    private TextView btnSend;
    private TextView tvTitle;
    private IRegisterContract.IPresenter presenter;
    private EditText etVerifyCode;
    private ImageView ivVerifyImage;
    private ImageView ivRefresh;
    private LinearLayout privateServiceLayout;
    /**
     * Stays 1 when the intent carries no "smscode_type" extra.
     */
    private int type = 1;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
    }

    @Override
    public void initView() {
        btnClose = (TextView) findViewById(R.id.btn_close);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etSmscode = (EditText) findViewById(R.id.et_smscode);
        btnSend = (TextView) findViewById(R.id.btn_send);
        btnNext = (Button) findViewById(R.id.btn_next);
        etVerifyCode = (EditText) findViewById(R.id.et_verify_pic);
        ivVerifyImage = (ImageView) findViewById(R.id.iv_pic);
        ivRefresh = (ImageView) findViewById(R.id.iv_refresh);
        privateServiceLayout = (LinearLayout) findViewById(R.id.private_service_layout);
        // The privacy and service links are wired here rather than in initListener, alongside the
        // checkbox they sit with.
        findViewById(R.id.btn_private).setOnClickListener(this);
        findViewById(R.id.btn_service).setOnClickListener(this);
        ((CheckBox) findViewById(R.id.btn_check)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Each check change is passed to the presenter, which is created later in
                // initData.
                presenter.clickCheckBox(isChecked);
            }
        });
    }

    @Override
    public void initData() {
        type = getIntent().getIntExtra("smscode_type", type);
        presenter = new RegisterPresenter(this, this);
        // The type is given to the presenter before subscribe is called; keep this order so it is
        // known from the start.
        presenter.setType(type);
        presenter.subscribe();
        // Only type 1 shows the agreement row; for other types it keeps its layout visibility.
        if (type == 1) {
            privateServiceLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initListener() {
        btnClose.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        ivVerifyImage.setOnClickListener(this);
        ivRefresh.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                finish();
                break;
            case R.id.btn_send:
                presenter.clickSend();
                break;
            case R.id.btn_next:
                presenter.clickNext();
                break;
            // The refresh icon and the picture itself both request a new verification picture.
            case R.id.iv_refresh:
                presenter.clickRefresh();
                break;
            case R.id.iv_pic:
                presenter.clickRefresh();
                break;
            case R.id.btn_private:
                presenter.clickPrivate();
                break;
            case R.id.btn_service:
                presenter.clickService();
                break;
        }
    }

    @Override
    public EditText getPhoneView() {
        return etPhone;
    }

    @Override
    public EditText getSmscodeView() {
        return etSmscode;
    }

    @Override
    public TextView getSendView() {
        return btnSend;
    }

    @Override
    public TextView getTitleView() {
        return tvTitle;
    }

    @Override
    public String getVerifyCode() {
        return etVerifyCode.getText().toString();
    }

    @Override
    public ImageView getRefreshView() {
        return ivRefresh;
    }

    @Override
    public void setVerifyImage(String verifyImageBase64) {
        // The Base64 text is decoded by ImageUtils.stringToBitmap and the result is put straight
        // into the picture view.
        Bitmap bitmap = ImageUtils.stringToBitmap(verifyImageBase64);
        ivVerifyImage.setImageBitmap(bitmap);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup calls the presenter's onDestory after the base class, unlike the other screens,
        // which use unsubscribe.
        presenter.onDestory();
    }

    //************以下没有使用***************
    @Override
    public TextView getHintView() {
        return null;
    }

    @Override
    public String getIdno() {
        return null;
    }

    @Override
    public EditText getPwdView() {
        return null;
    }

    @Override
    public String getUsername() {
        return null;
    }
}

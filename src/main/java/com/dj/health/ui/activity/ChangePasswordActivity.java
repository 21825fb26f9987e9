/*
 * Collects the old password and the new one typed twice, and leaves all rules to
 * ChangePwdPresenter. The activity only forwards the complete click and returns the raw field text
 * through the three getters the presenter reads.
 */
package com.dj.health.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.operation.inf.IChangePwdContract;
import com.dj.health.operation.presenter.ChangePwdPresenter;
import com.ha.cjy.common.ui.base.BaseActivity;

/**
 * 修改密码：原密码、新密码、确认新密码
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener, IChangePwdContract.IView {

    private TextView btnBack;
    private TextView tvTitle;
    private EditText etOldPwd;
    private EditText etNewPwd;
    private EditText etNewPwdAgain;
    private Button btnComplete;

    /**
     * Created in initData, so a click before initData runs would reach a null presenter.
     */
    private IChangePwdContract.IPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
    }

    @Override
    public void initView() {
        btnBack = (TextView) findViewById(R.id.btn_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("修改密码");
        etOldPwd = (EditText) findViewById(R.id.et_old_pwd);
        etNewPwd = (EditText) findViewById(R.id.et_new_pwd);
        etNewPwdAgain = (EditText) findViewById(R.id.et_new_pwd_again);
        btnComplete = (Button) findViewById(R.id.btn_complete);
    }

    @Override
    public void initData() {
        // 输入检查、请求和成功后关闭界面都在presenter里
        presenter = new ChangePwdPresenter(this, this);
    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(this);
        btnComplete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_complete:
                // The presenter reads the fields through the getters below at click time.
                presenter.clickComplete();
                break;
        }
    }

    @Override
    public String getOldPwd() {
        // The text is not trimmed, so leading and trailing spaces reach the presenter as part of
        // the password.
        return etOldPwd.getText().toString();
    }

    @Override
    public String getNewPwd() {
        return etNewPwd.getText().toString();
    }

    @Override
    public String getNewPwdAgain() {
        // Compared with getNewPwd by the presenter, not here.
        return etNewPwdAgain.getText().toString();
    }
}

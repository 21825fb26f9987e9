/*
 * Drives the login screen as the view half of a presenter pair. It picks the doctor or the regular
 * layout, forwards each button tap and tab switch to LoginPresenter, and exposes the phone,
 * password, SMS code field and send button so the presenter can read and update them. The
 * presenter is built and subscribed in initData and released in onDestroy. In the doctor build the
 * back key does not close the screen; it runs a press-twice-to-quit check instead.
 */
package com.dj.health.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dj.health.DJHealthApplication;
import com.dj.health.R;
import com.dj.health.operation.inf.ILoginContract;
import com.dj.health.operation.presenter.LoginPresenter;
import com.dj.health.utils.ToastUtil;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.base.BaseActivity;

public class LoginActivity extends BaseActivity implements View.OnClickListener, ILoginContract.IView {

    private ImageView ivLogo;
    private EditText etPhone;
    private EditText etPwd;
    private TextView btnForgetPwd;
    private Button btnLogin;
    private TextView btnGotoRegister;
    private LinearLayout layoutPwd;
    private RelativeLayout layoutSmscode;
    private RadioGroup rgTab;
    private EditText etSmscode;
    private TextView btnSend;

    private ILoginContract.IPresenter presenter;
    /**
     * Time of the last back press that showed the quit hint; starting at 0 makes the first press
     * always show the hint.
     */
    private long exitTime = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (DJHealthApplication.APP_VERSION_DOCTOR) {
            setContentView(R.layout.activity_login_doctor);
        } else {
            setContentView(R.layout.activity_login);
        }
    }

    @Override
    public void initView() {
        ivLogo = findViewById(R.id.iv_logo);
        etPhone = findViewById(R.id.et_phonenumber);
        etPwd = findViewById(R.id.et_pwd);
        btnForgetPwd = findViewById(R.id.btn_forget_pwd);
        btnLogin = findViewById(R.id.btn_login);
        btnGotoRegister = findViewById(R.id.btn_goto_register);
        layoutPwd = findViewById(R.id.layout_pwd);
        layoutSmscode = findViewById(R.id.layout_smscode);
        rgTab = findViewById(R.id.rg_tab);
        etSmscode = findViewById(R.id.et_smscode);
        btnSend = findViewById(R.id.btn_send);
    }

    @Override
    public void initData() {
        ivLogo.setImageResource(Util.getHosptiaIcon(this));
        presenter = new LoginPresenter(this, this);
        presenter.subscribe();
    }

    @Override
    public void initListener() {
        btnForgetPwd.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        // Only this view is null-checked; findViewById returns null when the loaded layout has no
        // view with that id.
        if (btnGotoRegister != null) {
            btnGotoRegister.setOnClickListener(this);
        }
        btnSend.setOnClickListener(this);

        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Tab 0 is password login and tab 1 is SMS code login; the presenter is told
                // before the visible panel is swapped.
                if (checkedId == R.id.rb_pwd) {
                    presenter.clickTab(0);
                    refreshTabUI(0);
                } else if (checkedId == R.id.rb_smscode) {
                    presenter.clickTab(1);
                    refreshTabUI(1);
                }
            }
        });
    }

    /**
     * Shows exactly one of the two input panels; any value other than 0 or 1 leaves both as they
     * are.
     */
    private void refreshTabUI(int tab) {
        if (tab == 0) {
            layoutPwd.setVisibility(View.VISIBLE);
            layoutSmscode.setVisibility(View.GONE);
        } else if (tab == 1) {
            layoutPwd.setVisibility(View.GONE);
            layoutSmscode.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_forget_pwd:
                presenter.clickForgetPwd();
                break;
            case R.id.btn_login:
                presenter.clickLogin();
                break;
            case R.id.btn_goto_register:
                presenter.clickRegister();
                break;
            case R.id.btn_send:
                presenter.clickSend();
                break;
        }
    }


    /**
     * Returns the raw, untrimmed text of the field, as getPassword does for the password field.
     */
    @Override
    public String getPhoneNumber() {
        return etPhone.getText().toString();
    }

    @Override
    public String getPassword() {
        return etPwd.getText().toString();
    }


    /**
     * The SMS code field and send button are handed out as views rather than text, so the
     * presenter can act on them directly.
     */
    @Override
    public EditText getSmscodeView() {
        return etSmscode;
    }

    @Override
    public TextView getSendView() {
        return btnSend;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestory();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super keeps the default back handling from running, so
        // only exit() decides whether the app closes.
        if (DJHealthApplication.APP_VERSION_DOCTOR && keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 医生版双击退出程序
     */
    public void exit() {
        // Quits only when two presses fall within 2000 ms. A press at 10000 ms after one at 8500
        // ms gives a gap of 1500, which is not over 2000, so the app exits. A gap of 2500 shows
        // the hint again and restarts the window.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            ToastUtil.showToast(this, "再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            DJHealthApplication.getInstance().exitApp();
        }
    }

}

/*
 * Lets the user pick one of two instant-messaging accounts, then log in through the shared
 * IMManager singleton and open the chat screen on success. Tapping an account row copies that
 * row's text into account and swaps in the matching token and peer id. The login button sends the
 * current account and token. The login callback is registered in onCreate and cleared in
 * onDestroy, so the singleton holds no reference to a destroyed activity.
 */
package com.dj.health.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.tools.im.IMLoginCallback;
import com.dj.health.tools.im.IMManager;
import com.dj.health.utils.ToastUtil;

public class IMActivity extends AppCompatActivity implements View.OnClickListener{
    private final String TOKEN_ACCOUNT1 = "YOUR_IM_TOKEN_ACCOUNT1";
    private final String TOKEN_ACCOUNT2 = "YOUR_IM_TOKEN_ACCOUNT2";

    private final String ACCOUNT1 = "yx_send_test";
    private final String ACCOUNT2 = "yx_send_test2";

    /**
     * The defaults select the first account, so pressing login before choosing any row logs in as
     * ACCOUNT1 with TOKEN_ACCOUNT1.
     */
    private String account = ACCOUNT1;
    private String token = TOKEN_ACCOUNT1;
    /**
     * Holds the other account of the pair, which is always the opposite of the selected one.
     */
    private String acceptYxId = ACCOUNT2;

    private TextView tvAccount1, tvAccount2, tvCurrentAccount;
    private Button btnLogin;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im);
        initView();
        initListener();
    }

    private void initView(){
        tvAccount1 = (TextView) findViewById(R.id.tv_account1);
        tvAccount2 = (TextView) findViewById(R.id.tv_account2);
        tvCurrentAccount = (TextView) findViewById(R.id.tv_current_account);
        btnLogin = (Button) findViewById(R.id.btn_login);
    }

    private void initListener(){
        tvAccount1.setOnClickListener(this);
        tvAccount2.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        IMManager.getInstance().setLoginCallback(new IMLoginCallback() {
            @Override
            public void loginSuccess() {
                ToastUtil.showToast(IMActivity.this, "登录成功");
                // Success both shows a toast and moves straight on to the chat screen.
                Intent intent = new Intent(IMActivity.this, ChatActivity.class);
                startActivity(intent);
            }

            @Override
            public void loginFailed() {
                ToastUtil.showToast(IMActivity.this, "登录失败");
            }
        });
    }

    @Override
    protected void onDestroy() {
        IMManager.getInstance().setLoginCallback(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_login:
                IMManager.getInstance().loginYx(account, token);
                break;
            case R.id.tv_account1:
                token = TOKEN_ACCOUNT1;
                acceptYxId = ACCOUNT2;
                // The login id comes from the row's displayed text, not from ACCOUNT1, so the
                // layout text must match the account this token belongs to.
                account = tvAccount1.getText().toString();
                tvCurrentAccount.setText("当前账号：" + account);
                break;
            case R.id.tv_account2:
                token = TOKEN_ACCOUNT2;
                acceptYxId = ACCOUNT1;
                account = tvAccount2.getText().toString();
                tvCurrentAccount.setText("当前账号：" + account);
                break;
        }
    }
}

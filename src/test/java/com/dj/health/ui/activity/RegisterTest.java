/*
 * Walks the two-step account flow from the login screen. RegisterActivity verifies the phone with
 * the picture code and the SMS code, then opens RegisterCompleteActivity. Reached through
 * btn_goto_register, it takes a password, name and ID number, and the new account ends up signed
 * in. Reached through btn_forget_pwd for an existing account, only a new password is typed before
 * signing in. verifyPhone serves both paths; only registration ticks the agreement box.
 */
package com.dj.health.ui.activity;

import android.widget.CheckBox;

import com.dj.health.AppTestCase;
import com.dj.health.R;
import com.dj.health.TestSupport;
import com.dj.health.tools.login.LoginManager;
import com.dj.health.views.dialog.LoginDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RegisterTest extends AppTestCase {

    private NewLoginActivity openLogin() throws Exception {
        HomeActivity home = launchHome();
        click(home, R.id.tab_personal_center);
        click(shown(LoginDialog.class).findViewById(R.id.btn_ok));
        return next(NewLoginActivity.class);
    }

    /** The first step: phone, picture code, the SMS code sent to the phone. */
    private RegisterCompleteActivity verifyPhone(RegisterActivity register, boolean agree) throws Exception {
        type(register, R.id.et_phone, PHONE);
        type(register, R.id.et_verify_pic, server.accounts().lastVerifyCode());
        click(register, R.id.btn_send);
        // The send must succeed before smsCodeOf has a code to read.
        assertEquals("短信验证码已发送", lastToast());
        type(register, R.id.et_smscode, server.accounts().smsCodeOf(PHONE));
        if (agree) {
            ((CheckBox) register.findViewById(R.id.btn_check)).setChecked(true);
        }
        click(register, R.id.btn_next);
        return next(RegisterCompleteActivity.class);
    }

    @Test
    public void registerWithAnSmsCodeSignsIn() throws Exception {
        NewLoginActivity login = openLogin();
        click(login, R.id.btn_goto_register);
        RegisterCompleteActivity complete = verifyPhone(next(RegisterActivity.class), true);
        type(complete, R.id.et_pwd, PASSWORD);
        type(complete, R.id.et_username, "张三");
        type(complete, R.id.et_idno, "110101199001011234");
        click(complete, R.id.btn_complete);

        // Sign-in after completing happens asynchronously, so the test polls before reading the
        // user's name.
        TestSupport.waitUntil("login after registering", () -> LoginManager.getInstance().isLogin());
        TestSupport.idle();
        assertEquals("张三", LoginManager.getInstance().getUser().name);
    }

    @Test
    public void findAForgottenPassword() throws Exception {
        registerUser(PHONE, PASSWORD);
        NewLoginActivity login = openLogin();
        click(login, R.id.btn_forget_pwd);
        RegisterCompleteActivity complete = verifyPhone(next(RegisterActivity.class), false);
        type(complete, R.id.et_pwd, "newsecret");
        click(complete, R.id.btn_complete);

        TestSupport.waitUntil("login with the new password", () -> LoginManager.getInstance().isLogin());
        // showedToast looks through every toast shown, not just the latest.
        assertTrue(ShadowToast.showedToast("找回密码成功"));
    }
}

/*
 * Signs in through NewLoginActivity in its password, SMS code and identity card modes. The login
 * screen is reached from the personal tab's login dialog. Each mode checks the 登录成功 toast, the
 * finishing screen and the phone number of LoginManager's user. Every form takes the picture code
 * from the test server's lastVerifyCode, and submit ticks btn_check before pressing login. Further
 * tests cover the per-tab picture code, the country prefix list in PhoneAreaDialog, and a wrong
 * password that leaves the user signed out.
 */
package com.dj.health.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dj.health.AppTestCase;
import com.dj.health.R;
import com.dj.health.TestSupport;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.login.LoginManager;
import com.dj.health.views.dialog.LoginDialog;
import com.dj.health.views.dialog.PhoneAreaDialog;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTestCase {
    /**
     * The ID number registered in logInByIdentityCardNumber and then typed on the ID card tab.
     */
    private static final String ID_NO = "110101199001011234";

    /** From the launch: the personal tab asks for login, and the login screen opens. */
    private NewLoginActivity openLogin() throws Exception {
        HomeActivity home = launchHome();
        click(home, R.id.tab_personal_center);
        click(shown(LoginDialog.class).findViewById(R.id.btn_ok));
        return next(NewLoginActivity.class);
    }

    /**
     * Checks the radio button directly, then idles so work posted by the tab switch runs before
     * fields are typed.
     */
    private void tab(NewLoginActivity login, int id) throws Exception {
        ((RadioButton) login.findViewById(id)).setChecked(true);
        TestSupport.idle();
    }

    /**
     * Every login here ticks btn_check before pressing btn_login.
     */
    private void submit(NewLoginActivity login) throws Exception {
        ((android.widget.CheckBox) login.findViewById(R.id.btn_check)).setChecked(true);
        click(login, R.id.btn_login);
        TestSupport.idle();
    }

    private void assertSignedIn(NewLoginActivity login) throws Exception {
        // Login completes asynchronously, so waitUntil polls isLogin before the toast and screen
        // state are read.
        TestSupport.waitUntil("login", () -> LoginManager.getInstance().isLogin());
        TestSupport.idle();
        assertEquals("登录成功", lastToast());
        assertTrue(login.isFinishing());
        assertEquals(PHONE, LoginManager.getInstance().getUser().phoneNumber);
    }

    @Test
    public void logInByPassword() throws Exception {
        registerUser(PHONE, PASSWORD);
        NewLoginActivity login = openLogin();
        tab(login, R.id.rb_pwd);
        type(login, R.id.et_phonenumber, PHONE);
        type(login, R.id.et_pwd, PASSWORD);
        // Typed after switching tabs, so this is the latest picture code issued when the form is
        // filled.
        type(login, R.id.et_verify_pic, server.accounts().lastVerifyCode());
        submit(login);
        assertSignedIn(login);
    }

    @Test
    public void logInBySmsCode() throws Exception {
        registerUser(PHONE, PASSWORD);
        NewLoginActivity login = openLogin();
        type(login, R.id.et_phonenumber, PHONE);
        type(login, R.id.et_verify_pic, server.accounts().lastVerifyCode());
        // btn_send makes the server issue the SMS code that smsCodeOf then reads back.
        click(login, R.id.btn_send);
        type(login, R.id.et_smscode, server.accounts().smsCodeOf(PHONE));
        submit(login);
        assertSignedIn(login);
    }

    @Test
    public void logInByIdentityCardNumber() throws Exception {
        // Registers over HTTP instead of registerUser, so the account carries a name and an ID
        // number.
        TestSupport.await(HttpUtil.sendSmscode(1, "86", PHONE));
        TestSupport.await(HttpUtil.register("86", server.accounts().smsCodeOf(PHONE), PHONE, PASSWORD, "张三", ID_NO));
        NewLoginActivity login = openLogin();
        tab(login, R.id.rb_idcard);
        type(login, R.id.et_idcard, ID_NO);
        type(login, R.id.et_pwd, PASSWORD);
        type(login, R.id.et_verify_pic, server.accounts().lastVerifyCode());
        submit(login);
        assertSignedIn(login);
    }

    /** The tabs share one picture: back on a tab whose code is kept, that code's picture shows again. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTabVisitedAgainShowsItsOwnPictureCode() throws Exception {
        // Runs in native graphics mode, so the pictures are real pixel data and sameAs can tell
        // two codes apart.
        NewLoginActivity login = openLogin();
        tab(login, R.id.rb_pwd);
        Bitmap pwdPicture = picture(login);
        tab(login, R.id.rb_idcard);
        // The ID card tab shows a different picture, and going back to the password tab shows its
        // kept picture again.
        assertFalse(pwdPicture.sameAs(picture(login)));
        tab(login, R.id.rb_pwd);
        assertTrue(pwdPicture.sameAs(picture(login)));
    }

    private static Bitmap picture(NewLoginActivity login) {
        return ((BitmapDrawable) ((ImageView) login.findViewById(R.id.iv_pic)).getDrawable()).getBitmap();
    }

    @Test
    public void theCountryPrefixIsChosenFromTheServersList() throws Exception {
        NewLoginActivity login = openLogin();
        click(login, R.id.tv_country);
        TestSupport.idle();
        android.support.v7.widget.RecyclerView areas = shown(PhoneAreaDialog.class).findViewById(R.id.recycler_view);
        // The second row of the server's area list is expected to be 中国香港 with +852.
        click(areas.getChildAt(1));
        assertEquals("中国香港", ((TextView) login.findViewById(R.id.tv_country)).getText().toString());
        assertEquals("+852", ((TextView) login.findViewById(R.id.tv_country_code)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        registerUser(PHONE, PASSWORD);
        NewLoginActivity login = openLogin();
        tab(login, R.id.rb_pwd);
        type(login, R.id.et_phonenumber, PHONE);
        type(login, R.id.et_pwd, "not-the-password");
        type(login, R.id.et_verify_pic, server.accounts().lastVerifyCode());
        submit(login);
        // On failure, the test waits for the server's message as the toast instead of for isLogin,
        // then checks that the screen stays open.
        TestSupport.waitUntil("the error", () -> "账号或密码错误".equals(lastToast()));
        assertFalse(LoginManager.getInstance().isLogin());
        assertFalse(login.isFinishing());
    }
}

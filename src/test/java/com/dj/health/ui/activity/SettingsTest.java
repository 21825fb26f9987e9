/*
 * Drives the settings screen, reached from the home screen's personal tab, and checks each of its
 * actions against the test server: the notification switch, password change, logout, help and
 * feedback pages, version check and the about page. Each test calls signIn before launchHome and
 * opens settings through openSettings. Two tests change the server's state, one by stopping it and
 * one by publishing a version.
 */
package com.dj.health.ui.activity;

import android.widget.TextView;

import com.dj.health.AppTestCase;
import com.dj.health.R;
import com.dj.health.TestSupport;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.login.LoginManager;
import com.dj.health.views.dialog.LoginDialog;
import com.dj.health.ui.web.WebviewActivity;
import com.dj.health.views.dialog.LoginoutDialog;
import com.ha.cjy.common.ui.widget.SwitchButton;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SettingsTest extends AppTestCase {

    /** From the launch, signed in: the personal tab, then its settings button. */
    private SettingsActivity openSettings(HomeActivity home) throws Exception {
        click(home, R.id.tab_personal_center);
        click(home, R.id.btn_settings);
        return next(SettingsActivity.class);
    }

    @Test
    public void notificationSwitchIsKeptByTheServer() throws Exception {
        signIn();
        HomeActivity home = launchHome();
        SettingsActivity settings = openSettings(home);
        SwitchButton notify = settings.findViewById(R.id.btn_switch);
        // The switch starts checked for a freshly signed-in account, and the rest of the test
        // relies on that default.
        assertTrue(notify.isChecked());

        click(notify);
        assertFalse(notify.isChecked());
        // Finishing the screen and opening a new one means the last check reads a fresh switch, so
        // it cannot pass on this view's state alone.
        settings.finish();

        SwitchButton again = openSettings(home).findViewById(R.id.btn_switch);
        assertFalse(again.isChecked());
    }

    @Test
    public void changePasswordThenSignInWithTheNewOne() throws Exception {
        signIn();
        SettingsActivity settings = openSettings(launchHome());
        click(settings, R.id.btn_change_password);
        ChangePasswordActivity change = next(ChangePasswordActivity.class);
        type(change, R.id.et_old_pwd, PASSWORD);
        type(change, R.id.et_new_pwd, "newsecret");
        type(change, R.id.et_new_pwd_again, "newsecret");
        click(change, R.id.btn_complete);
        // The change completes asynchronously, so the test waits for the success toast rather than
        // checking at once.
        TestSupport.waitUntil("the change", () -> "修改密码成功".equals(lastToast()));

        // A direct login outside the UI, using the new password, checks that the change was stored
        // and not only acknowledged by the toast.
        TestSupport.await(HttpUtil.loginByPatient("86", PHONE, "newsecret"));
    }

    @Test
    public void logOutThenGuardedTabsAskForLoginAgain() throws Exception {
        signIn();
        HomeActivity home = launchHome();
        SettingsActivity settings = openSettings(home);
        click(settings, R.id.btn_logout);
        // Logout takes effect only after the confirm button in the logout dialog is clicked.
        click(shown(LoginoutDialog.class).findViewById(R.id.btn_ok));
        TestSupport.waitUntil("logout", () -> !LoginManager.getInstance().isLogin());
        // Logout is awaited before idle, so the screen's finishing state is checked only after the
        // signed-out state is set.
        TestSupport.idle();
        assertTrue(settings.isFinishing());

        click(home, R.id.tab_personal_center);
        // Once signed out, the personal tab is expected to raise the login dialog instead of
        // opening.
        shown(LoginDialog.class);
    }

    @Test
    public void aFailedSaveSetsTheSwitchBackOnce() throws Exception {
        signIn();
        SettingsActivity settings = openSettings(launchHome());
        SwitchButton notify = settings.findViewById(R.id.btn_switch);
        // Stopping the server makes the save fail, which is the case under test.
        server.stop();
        click(notify);
        TestSupport.idle();
        // The switch is checked twice with an idle between: it must be back on after the failure
        // and stay on, so a second revert that flipped it off again would fail the second check.
        assertTrue(notify.isChecked());
        TestSupport.idle();
        assertTrue(notify.isChecked());
    }

    @Test
    public void helpAndFeedbackOpenTheirPages() throws Exception {
        signIn();
        SettingsActivity settings = openSettings(launchHome());
        click(settings, R.id.btn_help);
        WebviewActivity help = next(WebviewActivity.class);
        // The help URL is compared exactly, built on the test server's base address, while the
        // feedback URL below is checked only by its ending.
        assertEquals(server.baseUrl() + "/pages/help-center", help.getIntent().getStringExtra(WebviewActivity.EXTRA_URL));

        click(settings, R.id.btn_feedback);
        FeedbackWebviewActivity feedback = next(FeedbackWebviewActivity.class);
        // The feedback intent is read with the literal key "EXTRA_URL", not through
        // WebviewActivity.EXTRA_URL.
        assertTrue(feedback.getIntent().getStringExtra("EXTRA_URL").endsWith("/pages/feedback"));
    }

    @Test
    public void aNewerVersionOnTheServerOffersTheUpdate() throws Exception {
        signIn();
        SettingsActivity settings = openSettings(launchHome());
        click(settings, R.id.layout_version);
        // With no newer version published yet, the check ends in the up-to-date toast.
        assertEquals("当前为最新版本", lastToast());

        // Publishes build 141, named 1.4.1, so the second check finds it and shows the update view
        // instead of the toast.
        server.accounts().publishVersion(141, "1.4.1", "修复问题");
        click(settings, R.id.layout_version);
        shown(com.ha.cjy.common.ui.update.UpdateView.class);
    }

    @Test
    public void aboutPageShowsFromSettings() throws Exception {
        signIn();
        SettingsActivity settings = openSettings(launchHome());
        click(settings, R.id.layout_about);
        AboutActivity about = next(AboutActivity.class);
        assertEquals("关于示例医疗APP", ((TextView) about.findViewById(R.id.tv_title)).getText().toString());
    }
}

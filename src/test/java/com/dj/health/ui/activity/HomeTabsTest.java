/*
 * Exercises HomeActivity's bottom tabs by clicking them and reading the ViewPager's current page.
 * The home and consult tabs switch freely. The message and personal tabs show LoginDialog and stay
 * on page 0 unless someone is signed in. The 慢病管理 test registers and logs in through HttpUtil and
 * LoginManager between two clicks on the same tile. It then reads the WebviewActivity intent's
 * extras.
 */
package com.dj.health.ui.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dj.health.AppTestCase;
import com.dj.health.R;
import com.dj.health.TestSupport;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.login.LoginManager;
import com.dj.health.ui.web.WebviewActivity;
import com.dj.health.views.dialog.LoginDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTabsTest extends AppTestCase {

    /**
     * Page indices as the tests below assert them: home 0, consult 1, message 2, personal center
     * 3.
     */
    private static int page(HomeActivity home) {
        return ((ViewPager) home.findViewById(R.id.view_container)).getCurrentItem();
    }

    @Test
    public void tabsSwitchThePages() throws Exception {
        HomeActivity home = launchHome();
        click(home, R.id.tab_consult);
        assertEquals(1, page(home));
        click(home, R.id.tab_home);
        assertEquals(0, page(home));
    }

    @Test
    public void guardedTabsAskForLoginWhenNobodyIsSignedIn() throws Exception {
        HomeActivity home = launchHome();
        click(home, R.id.tab_message);
        // The first dialog is dismissed before the next guarded tab, so the next shown() call
        // finds the second one.
        shown(LoginDialog.class).dismiss();
        click(home, R.id.tab_personal_center);
        assertEquals(0, page(home));

        // Confirming the dialog opens the login screen, which next() expects to have started.
        click(shown(LoginDialog.class).findViewById(R.id.btn_ok));
        next(NewLoginActivity.class);
    }

    @Test
    public void signedInUserReachesTheGuardedTabs() throws Exception {
        signIn();
        HomeActivity home = launchHome();
        click(home, R.id.tab_personal_center);
        assertEquals(3, page(home));
        click(home, R.id.tab_message);
        assertEquals(2, page(home));
    }

    /**
     * Unlike the triage helpers, this search ignores visibility.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The 慢病管理 tile: login first, then the chronic-care page opens for the signed-in user. */
    @Test
    public void chronicCareTileAsksForLoginThenOpensThePageOfTheUser() throws Exception {
        HomeActivity home = launchHome();
        // The click goes to the label's parent, the tile container.
        View tile = (View) withText(home.getWindow().getDecorView(), "慢病管理").getParent();
        click(tile);
        shown(LoginDialog.class).dismiss();

        // Registering over HTTP needs an SMS code first, which the test server records and
        // smsCodeOf reads back. Login completes asynchronously, hence waitUntil.
        TestSupport.await(HttpUtil.sendSmscode(1, "86", PHONE));
        TestSupport.await(HttpUtil.register("86", server.accounts().smsCodeOf(PHONE), PHONE, PASSWORD, "张三", "110101199001011234"));
        LoginManager.getInstance().login("86", PHONE, PASSWORD);
        TestSupport.waitUntil("login", () -> LoginManager.getInstance().isLogin());
        TestSupport.idle();
        click(tile);
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("慢病管理", web.getStringExtra("EXTRA_TITLE"));
        String url = web.getStringExtra("EXTRA_URL");
        // "user_info=" is 10 characters long, so the substring is everything after it, URL-decoded
        // to the JSON text. This relies on user_info being the last query parameter.
        String user = URLDecoder.decode(url.substring(url.indexOf("user_info=") + 10), "UTF-8");
        assertTrue(user, user.contains("\"id_card\":\"110101199001011234\"") && user.contains("\"user_name\":\"张三\""));
    }
}

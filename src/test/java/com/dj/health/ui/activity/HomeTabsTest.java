package com.dj.health.ui.activity;

import android.support.v4.view.ViewPager;

import com.dj.health.AppTestCase;
import com.dj.health.R;
import com.dj.health.views.dialog.LoginDialog;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class HomeTabsTest extends AppTestCase {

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
        shown(LoginDialog.class).dismiss();
        click(home, R.id.tab_personal_center);
        assertEquals(0, page(home));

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
}

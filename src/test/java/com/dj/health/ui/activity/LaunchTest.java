/*
 * Covers what the app shows at start. A first launch through WelcomeActivity shows
 * PrivateServiceDialog; agreeing stores isAgreePrivate and opens HomeActivity with four fragments.
 * launchHome goes straight home without the consent dialog. A maintenance notice set on the test
 * server appears as MaintenanceNoticeDialog, and none appears without one.
 */
package com.dj.health.ui.activity;

import android.app.Dialog;

import com.dj.health.AppTestCase;
import com.dj.health.R;
import com.dj.health.TestSupport;
import com.dj.health.utils.SharedPreUtil;
import com.dj.health.views.dialog.MaintenanceNoticeDialog;
import com.dj.health.views.dialog.PrivateServiceDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class LaunchTest extends AppTestCase {

    @Test
    public void firstLaunchAsksConsentThenShowsHomeWithItsTabs() throws Exception {
        // Built directly rather than through launchHome, so consent has not been given yet.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        TestSupport.idle();
        Dialog consent = shownDialog();
        assertTrue(consent instanceof PrivateServiceDialog);

        click(consent.findViewById(R.id.btn_agree));
        assertTrue(SharedPreUtil.getBoolean(RuntimeEnvironment.getApplication(), "isAgreePrivate", false));
        HomeActivity home = next(HomeActivity.class);
        // Four fragments, one per bottom tab.
        assertEquals(4, home.getFragments().size());
        assertNotNull(home.findViewById(R.id.tab_personal_center));
    }

    @Test
    public void laterLaunchGoesStraightHome() throws Exception {
        HomeActivity home = launchHome();
        assertNotNull(home);
        // shownDialog() may be null here; instanceof is false for null, so the check also passes
        // when no dialog shows.
        assertTrue(!(shownDialog() instanceof PrivateServiceDialog));
    }

    @Test
    public void maintenanceNoticeSetOnTheServerShowsAtLaunch() throws Exception {
        server.accounts().setMaintenanceNotice("系统维护", "今晚22点至24点系统维护", "");
        launchHome();
        Dialog notice = shown(MaintenanceNoticeDialog.class);
        assertEquals("系统维护", ((android.widget.TextView) notice.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void noMaintenanceNoticeByDefault() throws Exception {
        launchHome();
        assertTrue(!MaintenanceNoticeDialog.isShow());
    }
}

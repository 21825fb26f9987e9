package com.dj.health;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.dj.health.ui.activity.HomeActivity;
import com.dj.health.ui.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import hospital.HospitalServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program as the host would: the stand-in server, then the launcher activity under
 * Robolectric, followed to the home screen and through its tabs. Prints what each screen shows and
 * saves a screenshot of each under target/screens. Run with:
 *   mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        HospitalServer server = TestSupport.startServer();
        try {
            Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            TestSupport.idle();
            Dialog consent = ShadowDialog.getLatestDialog();
            Screens.show("1-welcome", welcome, consent);
            consent.findViewById(R.id.btn_agree).performClick();

            Intent next = shadowOf(welcome).getNextStartedActivity();
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
            String[] tabs = {"2-home-index", "3-home-consult", "4-home-message", "5-home-personal"};
            int[] tabIds = {R.id.tab_home, R.id.tab_consult, R.id.tab_message, R.id.tab_personal_center};
            for (int i = 0; i < tabs.length; i++) {
                home.findViewById(tabIds[i]).performClick();
                TestSupport.idle();
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    Screens.show(tabs[i] + "-dialog", home, dialog);
                    dialog.dismiss();
                    TestSupport.idle();
                }
                Screens.show(tabs[i], home, null);
            }
        } finally {
            TestSupport.stopServer(server);
        }
    }
}

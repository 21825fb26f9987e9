package com.dj.health;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.login.LoginManager;
import com.dj.health.ui.activity.HomeActivity;
import com.dj.health.ui.activity.WelcomeActivity;
import com.dj.health.utils.SharedPreUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import hospital.HospitalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that run the app from its launch against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static final String PHONE = "13800000001";
    protected static final String PASSWORD = "secret1";
    protected HospitalServer server;

    @Before
    public void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void stopServer() {
        TestSupport.stopServer(server);
    }

    /** Launches the app as a phone would, the privacy terms agreed at an earlier launch. */
    protected HomeActivity launchHome() throws Exception {
        SharedPreUtil.put(RuntimeEnvironment.getApplication(), "isAgreePrivate", true);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        TestSupport.idle();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        HomeActivity home = next(HomeActivity.class);
        TestSupport.idle();
        return home;
    }

    /** Builds the activity that the app started last; it must be of the given type. */
    protected <T extends Activity> T next(Class<T> type) throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        TestSupport.idle();
        return activity;
    }

    /** A user registered with an SMS code, through the app's own requests. */
    protected void registerUser(String phone, String password) throws Exception {
        TestSupport.await(HttpUtil.sendSmscode(1, "86", phone));
        TestSupport.await(HttpUtil.register("86", server.accounts().smsCodeOf(phone), phone, password));
    }

    /** Registers and signs in, so the next launch restores the session. */
    protected void signIn() throws Exception {
        registerUser(PHONE, PASSWORD);
        LoginManager.getInstance().login("86", PHONE, PASSWORD);
        TestSupport.waitUntil("login", () -> LoginManager.getInstance().isLogin());
        TestSupport.idle();
    }

    protected static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The showing dialog of this type; fails when there is none. */
    protected static <T extends Dialog> T shown(Class<T> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return type.cast(dialog);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " is showing");
    }

    protected static void click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        TestSupport.idle();
    }

    protected static void click(View view) throws Exception {
        view.performClick();
        TestSupport.idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}

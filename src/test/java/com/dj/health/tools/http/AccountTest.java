/*
 * Checks account calls made straight through HttpUtil and LoginManager, against a server started
 * before each test and stopped after it. register() requests an SMS code and reads it back from
 * the server's account store, so the account exists before any login. The login's outcome is
 * observed through the EventBus profile event, which arrives asynchronously.
 */
package com.dj.health.tools.http;

import com.dj.health.TestSupport;
import com.dj.health.constants.Event;
import com.dj.health.tools.login.LoginManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import hospital.HospitalServer;
import retrofit.HttpException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private static final String PHONE = "13800000001";
    /**
     * Started fresh for each test, so accounts made in one test never reach the next.
     */
    private HospitalServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    private void register(String password) throws Exception {
        TestSupport.await(HttpUtil.sendSmscode(1, "86", PHONE));
        // The code is read from the server rather than a phone; it must be requested first so the
        // server has one to return.
        TestSupport.await(HttpUtil.register("86", server.accounts().smsCodeOf(PHONE), PHONE, password));
    }

    @Test
    public void registerLoginAndProfileReachLoginManager() throws Exception {
        register("secret1");
        final ProfileListener profile = new ProfileListener();
        // Registered before login so the profile event posted after login cannot be missed.
        EventBus.getDefault().register(profile);

        LoginManager.getInstance().login("86", PHONE, "secret1");
        // login() returns before the profile arrives, so the test polls the flag the event sets.
        TestSupport.waitUntil("the profile after login", () -> profile.fromLogin);

        String token = LoginManager.getInstance().getAccessToken();
        assertNotNull(server.accounts().userOf(token));
        assertEquals(PHONE, LoginManager.getInstance().getUser().phoneNumber);
        assertTrue(LoginManager.getInstance().isLogin());
    }

    @Test
    public void wrongPasswordEndsInOnError() throws Exception {
        register("secret1");
        try {
            TestSupport.await(HttpUtil.loginByPatient("86", PHONE, "wrong-password"));
            fail("login with a wrong password succeeded");
        } catch (HttpException e) {
            // A wrong password comes back as an HTTP 400 error from the observable, and
            // LoginManager stays signed out.
            assertEquals(400, e.code());
        }
        assertTrue(!LoginManager.getInstance().isLogin());
    }

    public static class ProfileListener {
        /**
         * Volatile because the event may be delivered on a different thread from the one polling
         * it.
         */
        volatile boolean fromLogin;

        @Subscribe
        public void onUpdateUserInfo(Event.UpdateUserInfoEvent event) {
            fromLogin = event.fromLogin;
        }
    }
}

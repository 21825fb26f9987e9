/*
 * Checks identity certification from the personal tab. A user registered with a name and ID number
 * starts uncertified. A failed face check leaves the label unchanged and shows a toast. Once the
 * server is told to pass the next check for that ID number, the label turns certified. The certify
 * helper walks one attempt: the verify dialog, the outgoing view intent, then the app's return
 * address delivered to the home activity.
 */
package com.dj.health.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dj.health.AppTestCase;
import com.dj.health.R;
import com.dj.health.TestSupport;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.login.LoginManager;
import com.dj.health.ui.activity.HomeActivity;
import com.dj.health.views.dialog.VerifyDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import hospital.Identity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class PersonalCenterTest extends AppTestCase {
    /**
     * The ID number given at registration; the same value later tells the server whose next check
     * passes.
     */
    private static final String ID_NO = "11010519491231002X";

    @Test
    public void theIdentityCheckCertifiesTheUserOnlyOnceItPasses() throws Exception {
        TestSupport.await(HttpUtil.sendSmscode(1, "86", PHONE));
        // The SMS code is read back from the server's accounts, so sendSmscode must have completed
        // before this call.
        TestSupport.await(HttpUtil.register("86", server.accounts().smsCodeOf(PHONE), PHONE, PASSWORD, "张三", ID_NO));
        LoginManager.getInstance().login("86", PHONE, PASSWORD);
        // login returns without waiting, so the test waits for isLogin before launching the home
        // screen.
        TestSupport.waitUntil("login", () -> LoginManager.getInstance().isLogin());
        HomeActivity home = launchHome();
        click(home, R.id.tab_personal_center);
        TextView certify = home.findViewById(R.id.tv_certify);
        assertEquals("未实名认证", certify.getText().toString());

        certify(home);
        assertEquals("人脸认证未通过", lastToast());
        assertEquals("未实名认证", certify.getText().toString());

        // Only the next check for this ID number is set to pass, so the first attempt above still
        // failed.
        Identity.of(server).passNextCheckOf(ID_NO);
        certify(home);
        assertEquals("已实名认证", certify.getText().toString());
    }

    /** 未认证, 确定, then the vendor's page returns to the app's return address. */
    private void certify(HomeActivity home) throws Exception {
        click(home, R.id.tv_certify);
        click(shown(VerifyDialog.class).findViewById(R.id.btn_ok));
        // Takes the intent that the confirm button started; the test does not open the page
        // itself.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the identity page opens", page);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // Delivers the return address to the home activity through onNewIntent, standing in for
        // the identity page's return, and idle lets the result reach the label.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home,
                new Intent(Intent.ACTION_VIEW, Uri.parse("demoapp://health.faceback.example")));
        TestSupport.idle();
    }
}

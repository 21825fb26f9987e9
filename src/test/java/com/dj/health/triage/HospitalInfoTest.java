/*
 * Opens the hospital information screens from the home page and feeds decoded text to the scanner
 * screen. The profile needs a signed-in user. The pharmacy address hands a VIEW intent to another
 * app, and the guide loads a web page. Scanned JSON codes open doctor or department pages, and
 * licence codes open the electronic licence screen. scanned() reaches the screen's private
 * analyzeCallback by reflection, since there is no camera, and the click and lookup helpers are
 * shared from TriageTest.
 */
package com.dj.health.triage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.widget.TextView;

import com.dj.health.AppTestCase;
import com.dj.health.R;
import com.dj.health.TestSupport;
import com.dj.health.bean.DepartmentInfo;
import com.dj.health.bean.DoctorInfo;
import com.dj.health.ui.activity.DoctorDetailActivity;
import com.dj.health.ui.activity.DoctorListActivity;
import com.dj.health.ui.activity.ELicenseInfoActivity;
import com.dj.health.ui.activity.HomeActivity;
import com.dj.health.ui.activity.HospitalDrugActivity;
import com.dj.health.ui.activity.HospitalProfileActivity;
import com.dj.health.ui.activity.MapWebActivity;
import com.dj.health.ui.activity.ScanQrCodeActivity;
import com.dj.health.views.dialog.LoginDialog;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static com.dj.health.triage.TriageTest.clickText;
import static com.dj.health.triage.TriageTest.started;
import static com.dj.health.triage.TriageTest.title;
import static com.dj.health.triage.TriageTest.userPause;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hospital's information screens and the scanner, from the index page. */
public class HospitalInfoTest extends AppTestCase {

    @Test
    public void hospitalProfileIsForSignedInUsers() throws Exception {
        HomeActivity home = launchHome();
        // Signed out, tapping the tile shows the login dialog and starts no screen.
        clickText(home.getWindow().getDecorView(), "医院简介");
        shown(LoginDialog.class).dismiss();
        assertFalse(started(HospitalProfileActivity.class));

        // A fresh home is launched after signing in, so the tile is tapped on a home opened while
        // signed in.
        signIn();
        home = launchHome();
        clickText(home.getWindow().getDecorView(), "医院简介");
        HospitalProfileActivity profile = next(HospitalProfileActivity.class);
        assertEquals("医院简介", title(profile));
        click(profile, R.id.btn_back);
        assertTrue(profile.isFinishing());
    }

    @Test
    public void pharmacyAddressOpensTheMap() throws Exception {
        HomeActivity home = launchHome();
        clickText(home.getWindow().getDecorView(), "院内药品");
        HospitalDrugActivity drugs = next(HospitalDrugActivity.class);
        assertEquals("药店列表", title(drugs));

        click(drugs, R.id.layout_address);
        // The map belongs to another app, so only the started intent is checked: a VIEW action
        // with a web map address.
        Intent map = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertTrue(map.getDataString().startsWith("http://map.baidu.com/"));
    }

    @Test
    public void guideButtonOpensTheHospitalMapPage() throws Exception {
        HomeActivity home = launchHome();
        click(home, R.id.btn_guide_hosptial);
        MapWebActivity map = next(MapWebActivity.class);
        assertEquals("院内导航", title(map));
        WebView web = map.findViewById(R.id.mWebView);
        // The page address is read from the WebView's shadow, which records the last URL loaded.
        assertEquals("https://his.ipalmap.com/pandora/jining-native/index.html#/search", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void scannedDoctorAndDepartmentCodesOpenTheirPages() throws Exception {
        HomeActivity home = launchHome();
        ScanQrCodeActivity scan = openScan(home);
        assertEquals("二维码扫描", title(scan));
        // A trailing newline is tolerated, and the string doctor_id arrives as the numeric id of
        // the parcelled doctor.
        scanned(scan, "{\"type\":\"find_doctor\",\"doctor_id\":\"102\"}\n");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DoctorDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(102, ((DoctorInfo) intent.getParcelableExtra("data_doctor")).id);
        assertTrue(scan.isFinishing());

        // Waits as a user would before home opens the scanner a second time.
        userPause();
        scan = openScan(home);
        scanned(scan, "{\"type\":\"find_dept\",\"dept_id\":\"13\"}");
        intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DoctorListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(13, ((DepartmentInfo) intent.getParcelableExtra(DoctorListActivity.DATA_DEPT_INFO)).id);
        assertTrue(scan.isFinishing());
    }

    @Test
    public void scannedLicenceCodeShowsTheDoctorsLicence() throws Exception {
        HomeActivity home = launchHome();
        ScanQrCodeActivity scan = openScan(home);
        // Leading space and trailing CRLF around the licence code are tolerated, and the code
        // resolves to a doctor whose licence fields are shown.
        scanned(scan, " DZZZ-110000000102\r\n");
        assertTrue(scan.isFinishing());
        ELicenseInfoActivity licence = next(ELicenseInfoActivity.class);
        assertEquals("电子证照", title(licence));
        assertEquals("李华", text(licence, R.id.tv_name));
        assertEquals("2", text(licence, R.id.tv_sex));
        assertEquals("110101198009210022", text(licence, R.id.tv_idno));
    }

    @Test
    public void aCodeNoLicenceHasShowsNothing() throws Exception {
        HomeActivity home = launchHome();
        // An unknown licence code still opens the licence screen, which toasts that it cannot
        // recognise the code and leaves its fields empty.
        scanned(openScan(home), "DZZZ-000000000000");
        ELicenseInfoActivity licence = next(ELicenseInfoActivity.class);
        assertEquals("无法识别的电子证照", lastToast());
        assertEquals("", text(licence, R.id.tv_name));
    }

    // ------------------------------------------------------------------ helpers

    private ScanQrCodeActivity openScan(HomeActivity home) throws Exception {
        started(ScanQrCodeActivity.class);
        click(home, R.id.btn_scan);
        return next(ScanQrCodeActivity.class);
    }

    /** The camera is a device: hand the decoded text to the screen as its scanner would. */
    private static void scanned(ScanQrCodeActivity scan, String text) throws Exception {
        // analyzeCallback is private, so it is read by reflection and given a 1×1 bitmap together
        // with the decoded text.
        Field field = ScanQrCodeActivity.class.getDeclaredField("analyzeCallback");
        field.setAccessible(true);
        ((CodeUtils.AnalyzeCallback) field.get(scan)).onAnalyzeSuccess(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), text);
        // Idling lets the screen act on the result before the test reads the next started
        // activity.
        TestSupport.idle();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

/*
 * Opens a doctor's licence photos from the profile of the first doctor on the consult tab and
 * checks the photo screen's title. It reads the DoctorInfo passed in the launching intent, whose
 * front URL is built from the test server's base URL and the doctor id. It then waits until both
 * photos have loaded.
 */
package com.dj.health.browse;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dj.health.R;
import com.dj.health.TestSupport;
import com.dj.health.bean.DoctorInfo;
import com.dj.health.ui.activity.DoctorDetailActivity;
import com.dj.health.ui.activity.ELicensePhotoActivity;
import com.dj.health.ui.activity.HomeActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 电子证照: a doctor's licence photos, from the doctor's profile. */
public class ELicenseTest extends BrowseTestCase {

    @Test
    public void theProfileOpensTheDoctorsLicencePhotos() throws Exception {
        HomeActivity home = launch();
        click(home, R.id.tab_consult);
        RecyclerView list = home.findViewById(R.id.doctor_listview);
        // The consult list loads asynchronously, so the test waits for its first page of 10
        // doctors.
        TestSupport.waitUntil("the doctors", () -> ((BaseQuickAdapter) list.getAdapter()).getData().size() == 10);
        click(row(list, 0));
        DoctorDetailActivity detail = next(DoctorDetailActivity.class);
        // startsWith allows the name view to carry more text after the doctor's name.
        assertEquals(true, ((TextView) detail.findViewById(R.id.tv_name)).getText().toString().startsWith("张明"));
        View button = detail.findViewById(R.id.btn_elicense);
        assertEquals(View.VISIBLE, button.getVisibility());

        Thread.sleep(1100);
        click(button);
        ELicensePhotoActivity photos = next(ELicensePhotoActivity.class);
        assertEquals("电子证照", ((TextView) photos.findViewById(R.id.tv_title)).getText().toString());
        ImageView front = photos.findViewById(R.id.iv_front);
        ImageView back = photos.findViewById(R.id.iv_back);
        // The DoctorInfo travels as a parcelable extra under ELicensePhotoActivity.DOCTOR_INFO, so
        // its URL is what the server sent for doctor 101.
        DoctorInfo doctor = photos.getIntent().getParcelableExtra(ELicensePhotoActivity.DOCTOR_INFO);
        assertEquals(server.baseUrl() + "/elicense/101/front.png", doctor.eLicenseFrontUrl);
        // The photos load asynchronously from the test server, so both drawables are polled until
        // they are set.
        TestSupport.waitUntil("the licence photos", () -> front.getDrawable() != null && back.getDrawable() != null);
        // a card, wider than high, as the server sends it
        assertTrue(front.getDrawable().getIntrinsicWidth() > front.getDrawable().getIntrinsicHeight());
    }
}

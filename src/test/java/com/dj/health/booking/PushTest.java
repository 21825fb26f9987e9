/*
 * Opens notifications as the push service delivers them, by broadcasting an opened-notification
 * intent with the message as JSON, and checks which screen the app starts for each kind of
 * message. One message from the server's list is reused with its type and content changed to reach
 * the reservation detail, the survey page and the appeal page; a hand-built doctor message reaches
 * the doctor's page.
 */
package com.dj.health.booking;

import android.content.Intent;

import com.dj.health.R;
import com.dj.health.TestSupport;
import com.dj.health.bean.MessageInfo;
import com.dj.health.bean.ReservationInfo;
import com.dj.health.bean.response.GetMessageListRespInfo;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.ui.activity.DoctorDetailActivity;
import com.dj.health.ui.activity.ReservationDetailActivity;
import com.dj.health.ui.web.WebviewActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends BookingTestCase {

    /** Opens a notification of this message as JPush broadcasts it; returns the screen started. */
    private static Intent open(MessageInfo message) throws Exception {
        // Waits out IntentUtil's guard, since each notification in a test opens another screen
        // within a second of the last.
        pause();
        Intent intent = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        // Limited to the app's own package so that only its receiver gets the broadcast.
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        intent.putExtra("cn.jpush.android.EXTRA", new Gson().toJson(message));
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        TestSupport.idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the notification opened nothing", started);
        return started;
    }

    @Test
    public void anOpenedNotificationOpensWhatItNames() throws Exception {
        signIn();
        ReservationInfo reservation = reserve(addPatient(PATIENT, "110101199001011234"));
        paid(reservation);
        launchHome();
        // The first message on the server's first page is taken as the one about this reservation.
        MessageInfo message = ((ResultInfo<GetMessageListRespInfo>) TestSupport.await(HttpUtil.getMessageList(1))).result.items.get(0);
        Intent detail = open(message);
        assertEquals(ReservationDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(reservation.id, ((ReservationInfo) detail.getParcelableExtra("data_reservation")).id);

        String survey = server.baseUrl() + "/survey/clinic/" + reservation.id;
        message.entityType = "survey";
        // The survey link is carried in the content text; the web screen must get exactly that
        // URL.
        message.content = "请您对本次问诊进行评价：" + survey;
        Intent web = open(message);
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(survey, web.getStringExtra("EXTRA_URL"));

        message.entityType = "appeal";
        Intent appeal = open(message);
        assertEquals(WebviewActivity.class.getName(), appeal.getComponent().getClassName());
        assertEquals(String.valueOf(reservation.id), appeal.getStringExtra("reservationId"));
    }

    @Test
    public void aDoctorNotificationOpensTheDoctorsPage() throws Exception {
        signIn();
        launchHome();
        MessageInfo message = new MessageInfo();
        message.entityType = "doctor";
        message.entityId = "104";
        Intent started = open(message);
        assertEquals(DoctorDetailActivity.class.getName(), started.getComponent().getClassName());
        // The started intent is only recorded, so the doctor screen is built from it here to check
        // what it loads for id 104.
        DoctorDetailActivity detail = Robolectric.buildActivity(DoctorDetailActivity.class, started).setup().get();
        TestSupport.idle();
        assertEquals("赵强　主任医师", text(detail, R.id.tv_name));
        assertEquals("外科-骨科", text(detail, R.id.tv_dept_name));
    }
}

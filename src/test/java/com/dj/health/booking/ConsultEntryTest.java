/*
 * Books and pays a video consult through the app's requests, checks in, and shows that the room
 * stays shut until the doctor calls. After the call, the reservation detail offers 进入诊室, and
 * starting it hands the video screen the room for this reservation.
 */
package com.dj.health.booking;

import android.Manifest;

import com.dj.health.R;
import com.dj.health.TestSupport;
import com.dj.health.bean.PatientInfo;
import com.dj.health.bean.ReservationInfo;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.ui.activity.NewVideoConsultActivity;
import com.dj.health.ui.activity.ReservationDetailActivity;
import com.dj.health.ui.activity.ReservationRecordManagerActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import hospital.Reservations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The consult room opens when it is time: a video consult once the doctor has called. */
public class ConsultEntryTest extends BookingTestCase {

    @Test
    public void calledVideoConsultEntersTheRoom() throws Exception {
        signIn();
        PatientInfo me = addPatient(PATIENT, "110101199001011234");
        ReservationInfo reservation = reserveVideo(me, 0);
        paid(reservation);
        TestSupport.await(HttpUtil.signIn(reservation.id));
        try {
            // Before the call the room request fails; await rethrows that error, and the app has
            // shown the waiting message as a toast.
            TestSupport.await(HttpUtil.getRoomInfo(String.valueOf(reservation.id)));
            fail("the room opened before the call");
        } catch (Exception expected) {
            assertEquals("请等待医生叫号", lastToast());
        }
        // Makes doctor 101 call his next patient on the server, the only one checked in for him in
        // this test.
        Reservations.callNext(server, 101);

        ReservationRecordManagerActivity list = openList(launchHome(), "视频复诊");
        pause();
        click(row(root(list), "就诊人：" + PATIENT));
        ReservationDetailActivity detail = next(ReservationDetailActivity.class);
        assertEquals("进入诊室", text(detail, R.id.btn_action));
        // Microphone and camera are granted before the tap, as a user would when asked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        pause();
        click(detail, R.id.btn_action);
        ReservationInfo entered = entered(NewVideoConsultActivity.class);
        assertEquals("video", entered.roomInfo.im_type);
        assertEquals("room_" + reservation.id, entered.roomInfo.video_channel);
        assertEquals(String.valueOf(reservation.id), entered.roomInfo.reservationId);
    }
}

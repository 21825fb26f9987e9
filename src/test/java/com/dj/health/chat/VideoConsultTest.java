/*
 * Follows a video consult from sign-in to hang-up. The reservation is made, paid and checked in
 * through HttpUtil, and the server calls the patient. The user then reaches
 * NewVideoConsultActivity from the reservation list and its detail. The test checks the channel's
 * views, a chat round trip with the doctor_101 IM peer, and that closing asks for confirmation
 * before finishing.
 */
package com.dj.health.chat;

import android.Manifest;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;

import com.dj.health.R;
import com.dj.health.TestSupport;
import com.dj.health.bean.ReservationInfo;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.ui.activity.NewVideoConsultActivity;
import com.dj.health.ui.activity.ReservationDetailActivity;
import com.dj.health.ui.activity.ReservationRecordManagerActivity;
import com.dj.health.views.dialog.ConfirmBackDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import hospital.Reservations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A video consult once the doctor has called: the channel, the in-call chat, hanging up. */
public class VideoConsultTest extends ChatTestCase {

    @Test
    public void joinChatAndHangUp() throws Exception {
        // signInWithIm returns the user's own IM id, which is later matched against the sender the
        // doctor sees.
        String me = signInWithIm();
        ReservationInfo consult = reserveVideo(addPatient(PATIENT, "110101199001011234"), 0);
        paid(consult);
        // The consult is checked in before the server calls the next patient, so the detail screen
        // can offer joining the call.
        TestSupport.await(HttpUtil.signIn(consult.id));
        Reservations.callNext(server, 101);

        ReservationRecordManagerActivity list = openList(launchHome(), "视频复诊");
        pause();
        click(row(root(list), "就诊人：" + PATIENT));
        ReservationDetailActivity detail = next(ReservationDetailActivity.class);
        // Camera and microphone are granted before the action button is pressed, since joining the
        // channel uses both.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        pause();
        click(detail, R.id.btn_action);
        NewVideoConsultActivity video = enter(NewVideoConsultActivity.class);

        // joined the room's channel: the own picture in the small window, the doctor awaited
        LinearLayout small = video.findViewById(R.id.small_view);
        // Only the user's own camera SurfaceView sits in the small window while the doctor is
        // awaited.
        assertEquals(1, small.getChildCount());
        assertTrue(small.getChildAt(0) instanceof SurfaceView);
        assertEquals(View.VISIBLE, video.findViewById(R.id.btn_full_screen).getVisibility());
        assertEquals(View.VISIBLE, video.findViewById(R.id.tv_userjoined).getVisibility());
        assertTrue(text(video, R.id.tv_name).startsWith("张明"));
        // A video consult's countdown opens at 14 minutes and some seconds.
        assertTrue(text(video, R.id.tv_countdown_time), text(video, R.id.tv_countdown_time).startsWith("剩余时间：14分"));

        // the in-call chat
        ImPeer doctor = new ImPeer("doctor_101");
        type(video, R.id.et_content, "医生您好，我准备好了");
        click(video, R.id.btn_send);
        TestSupport.waitUntil("the doctor gets the message", () -> doctor.received.size() == 1);
        assertEquals(me, doctor.received.get(0).from);
        assertEquals("医生您好，我准备好了", savedChat(consult.id).items.get(0).data);
        doctor.send(textMsg("doctor_101", me, consult.id, "好的，请把摄像头对准喉咙"));
        waitToShow(video, "好的，请把摄像头对准喉咙");

        // hanging up asks first
        click(video, R.id.btn_close);
        // Cancel in the confirm dialog keeps the call going; only OK finishes the activity.
        click(shown(ConfirmBackDialog.class).findViewById(R.id.btn_cancel));
        assertFalse(video.isFinishing());
        click(video, R.id.btn_close);
        click(shown(ConfirmBackDialog.class).findViewById(R.id.btn_ok));
        assertTrue(video.isFinishing());
    }
}

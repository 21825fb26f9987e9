/*
 * Tests the video-meeting and webinar-audience screens of the bundled meeting libraries, launched
 * from HomeActivity. The meeting tests grant or deny permissions, start the AVD engine through
 * startAvd and wait for its listener, then build CTMeetingActivity from the intent the host
 * started. The audience tests write a config.properties next to robolectric.properties that sets
 * video_api to the test server, then open AudienceActivity with a meeting number. The @After hook
 * deletes that file and disposes the AVD engine, so neither carries into the next test.
 */
package com.dj.drawbill.meeting;

import android.Manifest;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvofen.xksocket.XKVideoServLib;
import com.cyvofen.xkvideolibrary.ctrtc.CTMeetingActivity;
import com.dj.health.AppTestCase;
import com.dj.health.TestSupport;
import com.dj.health.ui.activity.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.atomic.AtomicReference;

import cn.priladex.common_base.service.AVDManager;
import cn.priladex.common_base.service.RoomManager;
import meeting.confcloud.cn.bizaudiosdk.AudienceActivity;
import meeting.confcloud.cn.bizaudiosdk.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 4: the meeting pieces, opened as their SDK's host would. CTMeetingActivity runs over the AVD
 * stand-in once the host has started the engine; AudienceActivity reads its webinar server from
 * config.properties "video_api", which a test-side config points at the stand-in server.
 */
public class MeetingTest extends AppTestCase {
    /**
     * A meeting number the server knows, with three audience entries.
     */
    private static final String MEETING_NO = "881234567";
    /**
     * Set only by openAudience; it stays null in the meeting tests, which is why removeConfig
     * checks it before deleting.
     */
    private File config;

    @After
    public void removeConfig() {
        if (config != null) {
            config.delete();
        }
        AVDManager.getInstance().dispose();
    }

    /** The host starts the engine and joins a room; the listener's answer, "ok" on success. */
    private String startAvd(HomeActivity host) throws Exception {
        // An atomic reference because the listener may answer on another thread; null means no
        // answer yet, and waitUntil polls until one arrives.
        AtomicReference<String> answer = new AtomicReference<>();
        AVDManager.getInstance().start(host, new RoomManager.RoomParams(), new AVDManager.AVDSetupListener() {
            @Override
            public void success() {
                answer.set("ok");
            }

            @Override
            public void error(String errorReason) {
                // The reason string itself is returned, so the result is either "ok" or a message
                // such as the permission refusal checked in the deny test.
                answer.set(errorReason);
            }
        });
        TestSupport.waitUntil("the engine", () -> answer.get() != null);
        return answer.get();
    }

    private ActivityController<CTMeetingActivity> openMeeting(HomeActivity host) {
        host.startActivity(new Intent(host, CTMeetingActivity.class));
        // Robolectric does not launch a started activity, so the intent the host started is taken
        // back and built with its extras.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(CTMeetingActivity.class, intent).setup();
    }

    private static int imageOf(CTMeetingActivity meeting, int id) {
        // Compares icon state by the resource id the image's drawable was created from.
        return shadowOf(((ImageView) meeting.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aMeetingTogglesCameraAndMicrophoneUntilItIsLeft() throws Exception {
        HomeActivity host = launchHome();
        // Both permissions are granted before the engine starts; the deny test refuses the camera
        // and gets the error answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        assertEquals("ok", startAvd(host));
        // The video flag is set true before the meeting opens and is checked false once the
        // meeting is destroyed.
        XKVideoServLib.getInstance().setVideoStart(true);
        ActivityController<CTMeetingActivity> controller = openMeeting(host);
        CTMeetingActivity meeting = controller.get();
        int camera = com.cyvofen.xkvideolibrary.R.id.iv_camera;
        int microphone = com.cyvofen.xkvideolibrary.R.id.iv_microphone;
        // The meeting opens with camera and microphone both on.
        assertEquals(com.cyvofen.xkvideolibrary.R.drawable.img_open_camera, imageOf(meeting, camera));
        assertEquals(com.cyvofen.xkvideolibrary.R.drawable.img_open_microphone, imageOf(meeting, microphone));

        click(meeting, com.cyvofen.xkvideolibrary.R.id.tll_camera);
        assertEquals(com.cyvofen.xkvideolibrary.R.drawable.img_close_camera, imageOf(meeting, camera));
        click(meeting, com.cyvofen.xkvideolibrary.R.id.tll_microphone);
        assertEquals(com.cyvofen.xkvideolibrary.R.drawable.img_close_microphone, imageOf(meeting, microphone));
        // After a camera switch, one more tap turns the camera back on: open, closed, then open
        // again.
        click(meeting, com.cyvofen.xkvideolibrary.R.id.tll_switch);
        click(meeting, com.cyvofen.xkvideolibrary.R.id.tll_camera);
        assertEquals(com.cyvofen.xkvideolibrary.R.drawable.img_open_camera, imageOf(meeting, camera));

        // leaving frees the engine and the line: the next call may ring, and the old room is gone
        controller.pause().stop().destroy();
        assertFalse(XKVideoServLib.getInstance().isVideoStart());
        // A second meeting on the same host, without starting the engine again, can no longer
        // toggle the camera and shows a failure toast.
        CTMeetingActivity again = openMeeting(host).get();
        click(again, com.cyvofen.xkvideolibrary.R.id.tll_camera);
        assertEquals("开关摄像头失败！", lastToast());
    }

    @Test
    public void withoutCameraPermissionTheMeetingDoesNotStart() throws Exception {
        HomeActivity host = launchHome();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        assertEquals("权限未通过，视频会议将不可用！", startAvd(host));
    }

    private AudienceActivity openAudience(String meetingNo) throws Exception {
        // The file goes into the classpath folder that holds robolectric.properties, where the
        // audience screen reads config.properties; video_api ends in "/webinar/".
        config = new File(new File(getClass().getClassLoader().getResource("robolectric.properties").toURI()).getParentFile(), "config.properties");
        try (FileWriter out = new FileWriter(config)) {
            out.write("video_api=" + server.baseUrl() + "/webinar/\n");
        }
        HomeActivity host = launchHome();
        host.startActivity(new Intent(host, AudienceActivity.class).putExtra("MeetingNo", meetingNo));
        return next(AudienceActivity.class);
    }

    @Test
    public void theWebinarAudienceComesFromTheStandInServer() throws Exception {
        AudienceActivity audience = openAudience(MEETING_NO);
        ListView list = audience.findViewById(R.id.listView);
        // The list loads asynchronously; the known meeting has three entries.
        TestSupport.waitUntil("the audience", () -> list.getAdapter().getCount() == 3);
        android.view.View first = list.getAdapter().getView(0, null, list);
        assertEquals("张医生", ((TextView) first.findViewById(R.id.textView2)).getText().toString());
        assertEquals("2026-12-01 09:00:05", ((TextView) first.findViewById(R.id.textView3)).getText().toString());
        // The refresh spinner has stopped once the list has loaded.
        assertFalse(((android.support.v4.widget.SwipeRefreshLayout) audience.findViewById(R.id.srl)).isRefreshing());
    }

    @Test
    public void aMeetingTheServerDoesNotKnowLeavesTheListEmpty() throws Exception {
        // A meeting number the server does not know yields a "no more" toast, an empty list and
        // the empty view.
        AudienceActivity audience = openAudience("100000000");
        TestSupport.waitUntil("the answer", () -> "没有更多了".equals(lastToast()));
        assertEquals(0, ((ListView) audience.findViewById(R.id.listView)).getAdapter().getCount());
        assertTrue(audience.findViewById(R.id.layout_empty).isShown());
    }
}

/*
 * Books a video visit through the screens. chooseSlot walks from the home consult tab through the
 * agreement dialog and the date-choosing screen, picks the 14:15 slot, and returns to the confirm
 * screen with the illness text filled in. One test submits the booking and checks the pay screen,
 * then asks the server which slots are booked. The other test lets a second patient take the same
 * slot through reserveVideo between choosing and submitting, and expects the submit to be refused
 * with the app staying on the confirm screen.
 */
package com.dj.health.booking;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dj.health.R;
import com.dj.health.TestSupport;
import com.dj.health.adapter.DateTimeAdapter;
import com.dj.health.bean.PatientInfo;
import com.dj.health.bean.response.GetTimeListRespInfo;
import com.dj.health.bean.response.ShowMedicalRecordRespInfo;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.ui.activity.ChooseDateActivity;
import com.dj.health.ui.activity.ConfirmPayActivity;
import com.dj.health.ui.activity.ConfirmReservationActivity;
import com.dj.health.views.dialog.AgreeInfoDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoBookingTest extends BookingTestCase {

    /** From the launch to the confirm screen of 张明's video shift, with the 14:15 slot chosen. */
    private ConfirmReservationActivity chooseSlot() throws Exception {
        // The launched home screen is kept in the inherited home field as well as used here.
        home = launchHome();
        click(home, R.id.tab_consult);
        click(withText(root(home), "预约"));
        ConfirmReservationActivity confirm = next(ConfirmReservationActivity.class);
        // The agreement dialog opens with the confirm screen and must be accepted before the form
        // is used.
        click(shown(AgreeInfoDialog.class).findViewById(R.id.btn_ok));
        pause();
        click(confirm, R.id.btn_choose_date);
        ChooseDateActivity choose = next(ChooseDateActivity.class);
        // 选择页先查今天，0.5 秒后翻到班次那天
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        TestSupport.idle();
        RecyclerView slots = choose.findViewById(R.id.recyclerView);
        // The shift offers five slots, so any other count means the wrong day was loaded.
        assertEquals(5, ((DateTimeAdapter) slots.getAdapter()).getData().size());
        // Picking a slot finishes the choose screen and hands the time back to the confirm screen.
        click(row(root(choose), "14:15"));
        assertTrue(choose.isFinishing());
        type(confirm, R.id.et_illness, "咳嗽两周，夜间加重，想复诊调整用药");
        return confirm;
    }

    @Test
    public void pickADayAndAFreeSlot() throws Exception {
        signIn();
        addPatient(PATIENT, "110101199001011234");
        ConfirmReservationActivity confirm = chooseSlot();
        assertTrue(text(confirm, R.id.tv_time).endsWith("下午 14:15"));
        pause();
        click(confirm, R.id.btn_submit);
        ConfirmPayActivity pay = next(ConfirmPayActivity.class);
        assertEquals(View.VISIBLE, pay.findViewById(R.id.layout_time).getVisibility());
        // The pay screen shows the visit time in its own, shorter format.
        assertTrue(text(pay, R.id.tv_see_time).endsWith("下午 2"));

        ShowMedicalRecordRespInfo detail = detail(pay);
        assertEquals("video", detail.reservation.imType);
        assertEquals("14:15", detail.reservation.clinicTime);
        // The slot list is queried for the booked day, doctor "101" and type "video". Index 1 is
        // the 14:15 slot just taken and index 0 the free one before it.
        GetTimeListRespInfo times = (GetTimeListRespInfo) ((ResultInfo) TestSupport.await(
                HttpUtil.getDateTime(detail.reservation.clinicDate, "101", "video"))).result;
        assertTrue(times.items.get(1).isBooked);
        assertFalse(times.items.get(0).isBooked);
    }

    @Test
    public void aSlotTakenMeanwhileIsRefused() throws Exception {
        signIn();
        addPatient(PATIENT, "110101199001011234");
        PatientInfo other = addPatient("王小红", "110101199202021228");
        ConfirmReservationActivity confirm = chooseSlot();
        // Slot index 1 is the same 14:15 slot that chooseSlot picked, taken by the other patient
        // after the choice but before the submit.
        reserveVideo(other, 1);
        pause();
        click(confirm, R.id.btn_submit);
        assertEquals("该时间点已被预约，请重新选择", lastToast());
        assertFalse(confirm.isFinishing());
        // Drains every activity started so far and fails if any of them targets the pay screen.
        // Intents without a component are skipped.
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertTrue(intent.getComponent() == null || !ConfirmPayActivity.class.getName().equals(intent.getComponent().getClassName()));
        }
    }
}

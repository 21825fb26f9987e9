/*
 * Exercises the reservation list and the home carousel: cancelling from a reservation's detail,
 * the patient strip and paging of the list, and paying or cancelling from the carousel.
 * Reservations are made through the app's requests before the screens open, and each cancel is
 * confirmed against the server's list of unfinished reservations.
 */
package com.dj.health.booking;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dj.health.R;
import com.dj.health.TestSupport;
import com.dj.health.bean.PatientInfo;
import com.dj.health.bean.ReservationInfo;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.ui.activity.ConfirmPayActivity;
import com.dj.health.ui.activity.HomeActivity;
import com.dj.health.ui.activity.ReservationDetailActivity;
import com.dj.health.ui.activity.ReservationRecordManagerActivity;
import com.dj.health.views.IndexReservationView;
import com.dj.health.views.dialog.CancelReservationDialog;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MyReservationsTest extends BookingTestCase {

    /**
     * The server's unfinished reservations; a cancelled one must drop out of it.
     */
    private static List<ReservationInfo> unfinished() throws Exception {
        return (List<ReservationInfo>) ((ResultInfo) TestSupport.await(HttpUtil.getUnFinishReservationList())).result;
    }

    @Test
    public void cancelFromTheDetail() throws Exception {
        signIn();
        reserve(addPatient(PATIENT, "110101199001011234"));
        ReservationRecordManagerActivity list = openList(launchHome(), "图文复诊");
        assertEquals("共1条记录", text(list, R.id.tv_count));
        pause();
        click(row(root(list), "就诊医生：张明"));
        ReservationDetailActivity detail = next(ReservationDetailActivity.class);
        click(detail, R.id.btn_cancel);
        click(shown(CancelReservationDialog.class).findViewById(R.id.btn_ok));
        assertEquals("取消预约成功", lastToast());
        assertTrue(detail.isFinishing());
        // The list behind the detail shows the new state without being reopened; withText fails if
        // 已取消 is missing.
        withText(root(list), "已取消");
        assertTrue(unfinished().isEmpty());
    }

    @Test
    public void patientsStripAndPaging() throws Exception {
        signIn();
        PatientInfo first = addPatient(PATIENT, "110101199001011234");
        PatientInfo second = addPatient("王小红", "110101199202021228");
        // Twelve bookings for the first, default patient and one for the second, so the list opens
        // on the first patient with more rows than one page.
        for (int i = 0; i < 12; i++) {
            reserve(first);
        }
        reserve(second);
        ReservationRecordManagerActivity list = openList(launchHome(), "图文复诊");
        RecyclerView records = list.findViewById(R.id.record_listview);
        assertEquals("共12条记录", text(list, R.id.tv_count));
        // Only ten arrive at first; scrolling to the last row loads the rest, 12 in all.
        assertEquals(10, ((com.dj.health.adapter.ReservationRecordAdapter) records.getAdapter()).getData().size());
        records.scrollToPosition(records.getAdapter().getItemCount() - 1);
        TestSupport.idle();
        TestSupport.idle();
        assertEquals(12, ((com.dj.health.adapter.ReservationRecordAdapter) records.getAdapter()).getData().size());

        // Tapping the second patient in the strip reloads the list with her single reservation.
        click(row(root(list), "王小红"));
        TestSupport.idle();
        assertEquals("共1条记录", text(list, R.id.tv_count));
        withText(root(list), "就诊人：王小红");
    }

    @Test
    public void indexCarouselEntersAndCancels() throws Exception {
        signIn();
        reserve(addPatient(PATIENT, "110101199001011234"));
        HomeActivity home = launchHome();
        IndexReservationView carousel = viewOf(root(home), IndexReservationView.class);
        withText(carousel, "张明　主任医师");
        pause();
        click(withText(carousel, "去支付"));
        // Opened with open() so that leave() can destroy it as Back would, leaving no pay screen
        // on the app's stack before the carousel's cancel.
        leave(open(ConfirmPayActivity.class));

        pause();
        click(withText(root(home), "取消预约"));
        click(shown(CancelReservationDialog.class).findViewById(R.id.btn_ok));
        assertEquals("取消预约成功", lastToast());
        assertTrue(unfinished().isEmpty());
    }
}

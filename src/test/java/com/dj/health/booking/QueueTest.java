/*
 * Drives a video visit from the reservation list into the waiting room, then checks that the queue
 * changes when the doctor calls the next patient. Two patients are booked into consecutive slots
 * of one video shift through the BookingTestCase helpers. The earlier booking is paid and checked
 * in straight through HttpUtil, so it already stands in the queue. The later booking is checked in
 * through the screens. Reservations.callNext then advances the queue on the server, and the
 * waiting screen is read again.
 */
package com.dj.health.booking;

import android.support.v7.widget.RecyclerView;

import com.dj.health.R;
import com.dj.health.TestSupport;
import com.dj.health.bean.PatientInfo;
import com.dj.health.bean.ReservationInfo;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.ui.activity.ReservationDetailActivity;
import com.dj.health.ui.activity.ReservationRecordManagerActivity;
import com.dj.health.ui.activity.WaitingActivity;

import org.junit.Test;

import hospital.Reservations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class QueueTest extends BookingTestCase {

    @Test
    public void checkInThenWaitInTheQueue() throws Exception {
        signIn();
        PatientInfo me = addPatient(PATIENT, "110101199001011234");
        PatientInfo other = addPatient("王小红", "110101199202021228");
        // Slot 0 goes to the other patient and slot 1 to the signed-in user's patient, so the
        // other patient's reservation is the one ahead.
        ReservationInfo ahead = reserveVideo(other, 0);
        paid(ahead);
        TestSupport.await(HttpUtil.signIn(ahead.id));
        paid(reserveVideo(me, 1));

        ReservationRecordManagerActivity list = openList(launchHome(), "视频复诊");
        pause();
        click(row(root(list), "就诊人：" + PATIENT));
        ReservationDetailActivity detail = next(ReservationDetailActivity.class);
        // The detail's action button reads "go check in" before check-in. After check-in it shows
        // the success toast and reads "enter the consulting room".
        assertEquals("去报到", text(detail, R.id.btn_action));
        click(detail, R.id.btn_action);
        assertEquals("报到成功", lastToast());
        assertEquals("进入诊室", text(detail, R.id.btn_action));
        pause();
        click(detail, R.id.btn_action);
        WaitingActivity waiting = next(WaitingActivity.class);
        // No one is being seen yet, because the doctor has not called anyone.
        assertEquals("当前就诊：暂无人看诊", text(waiting, R.id.tv_current_name));
        assertTrue(text(waiting, R.id.tv_current_time).contains("预计等待：14分"));
        RecyclerView queue = waiting.findViewById(R.id.wait_listview);
        assertEquals(3, queue.getAdapter().getItemCount());

        // callNext returns the id of the reservation it calls, which must be the one checked in
        // ahead of ours.
        assertEquals(ahead.id, Reservations.callNext(server, 101));
        // The called tab is tapped before the screen is read again. The current-visit line then
        // shows the masked name of the patient ahead, and the queue has one row fewer, marked as
        // called.
        click(waiting, R.id.tab_called);
        assertEquals("当前就诊：1 王**", text(waiting, R.id.tv_current_name));
        assertEquals(2, queue.getAdapter().getItemCount());
        withText(queue, "已呼叫");
    }
}

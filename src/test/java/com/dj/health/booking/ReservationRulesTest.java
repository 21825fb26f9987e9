/*
 * Checks that the server applies its payment and cancellation rules, using the same HttpUtil
 * request observables the app sends. Each outcome is read back as the reservation's status string
 * from the detail request, together with the toast the app shows. refused expects an HTTP 400,
 * result unwraps ResultInfo.result, status reads the detail, and order places an ALI_APP payment
 * order. The tests show these statuses: "0" while unpaid, "2" once paid, "-1" after cancelling,
 * and "4" after the doctor calls the patient.
 */
package com.dj.health.booking;

import com.dj.health.TestSupport;
import com.dj.health.bean.PatientInfo;
import com.dj.health.bean.ReservationInfo;
import com.dj.health.bean.response.GetMessageListRespInfo;
import com.dj.health.bean.response.PayRespInfo;
import com.dj.health.bean.response.ShowMedicalRecordRespInfo;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;

import org.junit.Test;

import hospital.Reservations;
import retrofit.HttpException;
import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The server's rules for paying and cancelling, through the app's own requests. */
public class ReservationRulesTest extends BookingTestCase {

    /** The server refuses with this message, which the app shows (null: a request that shows none). */
    private static void refused(Observable request, String message) throws Exception {
        // fail throws AssertionError, which the HttpException catch does not catch, so an accepted
        // request fails the test.
        try {
            TestSupport.await(request);
            fail("accepted, expected: " + message);
        } catch (HttpException expected) {
            // Any other error code fails here, and other exception types propagate out of the
            // helper.
            assertEquals(400, expected.code());
            if (message != null) {
                assertEquals(message, lastToast());
            }
        }
    }

    /**
     * The cast fails with ClassCastException if the request emits something other than a
     * ResultInfo.
     */
    private static Object result(Observable request) throws Exception {
        return ((ResultInfo) TestSupport.await(request)).result;
    }

    private static String status(ReservationInfo reservation) throws Exception {
        return ((ShowMedicalRecordRespInfo) result(HttpUtil.findReservationDetail(reservation.id))).reservation.status;
    }

    /**
     * Each call places a new order with its own outTradeNo for the same reservation.
     */
    private static PayRespInfo order(ReservationInfo reservation) throws Exception {
        return (PayRespInfo) result(HttpUtil.pay(reservation.id, "ALI_APP"));
    }

    @Test
    public void onlyTheLastOrderOfAnUnpaidReservationPays() throws Exception {
        signIn();
        PatientInfo patient = addPatient(PATIENT, "110101199001011234");
        ReservationInfo reservation = reserve(patient);
        String id = String.valueOf(reservation.id);

        PayRespInfo first = order(reservation);
        // The plain reservation's order amounts to 20.00, carried in the callback string next to
        // the trade number.
        assertTrue(first.callback.contains("out_trade_no=" + first.outTradeNo + "&total_amount=20.00"));
        PayRespInfo second = order(reservation);
        // payResult shows no message: the stale order is refused and the reservation stays unpaid
        refused(HttpUtil.payResult(id, first.outTradeNo, "SUCCESS"), null);
        // A FAIL result for the current order is accepted but leaves the reservation unpaid ("0").
        TestSupport.await(HttpUtil.payResult(id, second.outTradeNo, "FAIL"));
        assertEquals("0", status(reservation));
        // Once an order has been reported as FAIL, a later SUCCESS for that same order is refused.
        refused(HttpUtil.payResult(id, second.outTradeNo, "SUCCESS"), null);
        assertEquals("0", status(reservation));

        // paid comes from BookingTestCase, and after it the status moves from "0" to "2".
        paid(reservation);
        assertEquals("2", status(reservation));
        refused(HttpUtil.pay(reservation.id, "ALI_APP"), "该预约已支付");

        // This order is placed before the cancel, so its SUCCESS arrives too late and must not
        // revive the cancelled reservation.
        ReservationInfo cancelled = reserve(patient);
        PayRespInfo pending = order(cancelled);
        TestSupport.await(HttpUtil.cancelReservation(cancelled.id));
        refused(HttpUtil.pay(cancelled.id, "ALI_APP"), "该预约已取消，不能支付");
        refused(HttpUtil.payResult(String.valueOf(cancelled.id), pending.outTradeNo, "SUCCESS"), null);
        assertEquals("-1", status(cancelled));
    }

    @Test
    public void cancellingRefundsAndFreesTheSlotUntilTheDoctorCalls() throws Exception {
        signIn();
        PatientInfo patient = addPatient(PATIENT, "110101199001011234");
        ReservationInfo video = reserveVideo(patient, 0);
        paid(video);
        TestSupport.await(HttpUtil.cancelReservation(video.id));
        assertEquals("-1", status(video));
        // Page 1 of the message list holds the cancellation notice as its first item. It names the
        // refund of the video fee, 50.00.
        GetMessageListRespInfo messages = (GetMessageListRespInfo) result(HttpUtil.getMessageList(1));
        assertEquals("您预约的张明医生的视频问诊已取消，支付的￥50.00将原路退回", messages.items.get(0).content);
        // A second cancel of the same reservation is refused with the "already cancelled" message.
        refused(HttpUtil.cancelReservation(video.id), "该预约已取消");

        // 取消后号源放出，可以再约同一时间点；医生叫号后不能再取消
        ReservationInfo again = reserveVideo(patient, 0);
        paid(again);
        TestSupport.await(HttpUtil.signIn(again.id));
        // Checking in and then having the doctor call the patient makes the reservation no longer
        // cancellable, and its status stays "4".
        Reservations.callNext(server, 101);
        refused(HttpUtil.cancelReservation(again.id), "医生已接诊，不能取消");
        assertEquals("4", status(again));
    }
}

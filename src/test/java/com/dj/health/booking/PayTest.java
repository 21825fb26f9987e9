/*
 * Pays an image-text booking through the Alipay flow and checks the reservation status on the
 * server. A payment set up to succeed finishes the pay screen, marks the booking "2" and opens its
 * detail, while one left unset ends as cancelled and keeps it "0".
 */
package com.dj.health.booking;

import com.alipay.sdk.app.PayTask;
import com.dj.health.R;
import com.dj.health.bean.ReservationInfo;
import com.dj.health.ui.activity.ChatActivity;
import com.dj.health.TestSupport;
import com.dj.health.ui.activity.ConfirmPayActivity;
import com.dj.health.ui.activity.ReservationDetailActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PayTest extends BookingTestCase {

    @Test
    public void alipayPaysTheReservation() throws Exception {
        ConfirmPayActivity pay = bookImageText();
        // Only the next payment succeeds; without this call the payment ends as cancelled, as the
        // second test shows.
        PayTask.succeedNextPaymentForTest();
        pause();
        click(pay, R.id.btn_pay);
        TestSupport.waitUntil("the payment", () -> "支付成功".equals(lastToast()));
        TestSupport.idle();
        assertTrue(pay.isFinishing());
        ReservationDetailActivity detail = next(ReservationDetailActivity.class);
        assertEquals("2", detail(pay).reservation.status);

        // 付过款的图文问诊：“咨询医生”进入聊天，带上诊室信息
        assertEquals("咨询医生", text(detail, R.id.btn_action));
        pause();
        click(detail, R.id.btn_action);
        ReservationInfo entered = entered(ChatActivity.class);
        assertEquals("imgtext", entered.roomInfo.im_type);
        assertEquals("doctor_101", entered.roomInfo.doctor);
        // Entering the chat also finishes the detail screen.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void anUnfinishedPaymentLeavesItUnpaid() throws Exception {
        ConfirmPayActivity pay = bookImageText();
        pause();
        click(pay, R.id.btn_pay);
        TestSupport.waitUntil("the payment", () -> "取消支付".equals(lastToast()));
        TestSupport.idle();
        assertFalse(pay.isFinishing());
        assertEquals("0", detail(pay).reservation.status);
    }
}

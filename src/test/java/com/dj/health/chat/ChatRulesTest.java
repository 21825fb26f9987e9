/*
 * Checks the server's chat rules through the app's own requests: no chat before payment, no survey
 * before the consult ends, and no access for another account. refused expects a request to fail
 * and the app to toast exactly the given message.
 */
package com.dj.health.chat;

import com.dj.health.TestSupport;
import com.dj.health.bean.ChatMsgInfo;
import com.dj.health.bean.MsgBodyInfo;
import com.dj.health.bean.ReservationInfo;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.login.LoginManager;

import org.junit.Test;

import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** Whose consult chat is whose, and when it opens: the server's answers, as the app shows them. */
public class ChatRulesTest extends ChatTestCase {

    private static void refused(Observable request, String message) throws Exception {
        try {
            TestSupport.await(request);
            fail("expected: " + message);
        } catch (Exception expected) {
            assertEquals(message, lastToast());
        }
    }

    private static ChatMsgInfo message(int reservationId, String text) {
        ChatMsgInfo msg = new ChatMsgInfo();
        msg.reservationId = reservationId;
        // nanoTime gives every message built here its own id.
        msg.msgId = "m" + System.nanoTime();
        msg.body = new MsgBodyInfo();
        msg.body.msg = text;
        return msg;
    }

    @Test
    public void onlyThePaidConsultOfItsPatient() throws Exception {
        signIn();
        ReservationInfo consult = reserve(addPatient(PATIENT, "110101199001011234"));
        refused(HttpUtil.saveChat(message(consult.id, "在吗")), "请先完成支付");
        refused(HttpUtil.getChat(String.valueOf(consult.id), 1, 100), "请先完成支付");
        paid(consult);
        TestSupport.await(HttpUtil.saveChat(message(consult.id, "在吗")));
        // A paid consult that is still running has no survey yet.
        refused(HttpUtil.getSurveyUrl(String.valueOf(consult.id)), "问诊结束后才能评价");

        registerUser("13800000002", PASSWORD);
        LoginManager.getInstance().login("86", "13800000002", PASSWORD);
        // Login is asynchronous, so the test waits until the current user is the second phone
        // number before checking access.
        TestSupport.waitUntil("the other user", () -> LoginManager.getInstance().getUser() != null
                && "13800000002".equals(LoginManager.getInstance().getUser().phoneNumber));
        // To another account the consult is reported as not existing, both for reading and for
        // saving.
        refused(HttpUtil.getChat(String.valueOf(consult.id), 1, 100), "预约不存在");
        refused(HttpUtil.saveChat(message(consult.id, "我也来")), "预约不存在");
    }
}

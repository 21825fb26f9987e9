/*
 * Checks that a finished image-text consult opens read-only from its record. patientSaid saves a
 * patient message through the app's request, and the server adds a doctor message. The history
 * shows them as a right and a left row, and the server refuses any message saved after the end.
 */
package com.dj.health.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dj.health.R;
import com.dj.health.TestSupport;
import com.dj.health.bean.ChatBeanItem;
import com.dj.health.bean.ChatMsgInfo;
import com.dj.health.bean.MsgBodyInfo;
import com.dj.health.bean.ReservationInfo;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.ui.activity.ChatHistoryActivity;
import com.dj.health.ui.activity.ReservationRecordManagerActivity;
import com.dj.health.adapter.ChatAdapter;

import org.junit.Test;

import java.util.List;

import hospital.Chats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** A finished consult's chat, read from its record. */
public class ChatHistoryTest extends ChatTestCase {

    /** A message the patient's app saved after sending it. */
    private static void patientSaid(int reservationId, String from, String msgId, String text) throws Exception {
        // The body repeats the message id, and sendTime is the text from which the row's displayed
        // time is formatted.
        ChatMsgInfo msg = new ChatMsgInfo();
        msg.reservationId = reservationId;
        msg.msgId = msgId;
        msg.from = from;
        msg.body = new MsgBodyInfo();
        msg.body.msgId = msgId;
        msg.body.msg = text;
        msg.body.sendTime = "2024-05-06 09:30:00";
        TestSupport.await(HttpUtil.saveChat(msg));
    }

    @Test
    public void finishedConsultShowsItsChat() throws Exception {
        String me = signInWithIm();
        ReservationInfo consult = reserve(addPatient(PATIENT, "110101199001011234"));
        paid(consult);
        patientSaid(consult.id, me, "m1", "医生您好，我头痛三天了");
        Chats.of(server).doctorSaid(consult.id, "d1", "建议多休息，按时服药");
        Chats.of(server).finishConsult(consult.id);

        ReservationRecordManagerActivity list = openList(launchHome(), "图文复诊");
        View record = row(root(list), "就诊医生：张明");
        // A finished consult's record offers 查看记录 on its action button.
        assertEquals("查看记录", text(record, R.id.btn_action));
        pause();
        click(record.findViewById(R.id.btn_action));
        ChatHistoryActivity history = enter(ChatHistoryActivity.class);

        assertTrue(text(history, R.id.tv_name).startsWith("张明"));
        // The history screen hides the action button, so nothing can be sent from it.
        assertEquals(View.INVISIBLE, history.findViewById(R.id.btn_action).getVisibility());
        List<ChatBeanItem> rows = ((ChatAdapter) ((RecyclerView) history.findViewById(R.id.chat_listview)).getAdapter()).getData();
        assertEquals(2, rows.size());
        // Rows follow saving order: the patient's own message on the right, then the doctor's on
        // the left.
        assertEquals(ChatBeanItem.RIGHT_TYPE, rows.get(0).itemType);
        assertEquals(ChatBeanItem.LEFT_TYPE, rows.get(1).itemType);
        // The stored send time is shown as year, month and day in Chinese with hours and minutes,
        // without seconds.
        withText(row(root(history), "医生您好，我头痛三天了"), "2024年5月6日 09:30");
        withText(root(history), "建议多休息，按时服药");

        // a finished consult takes no more messages
        try {
            patientSaid(consult.id, me, "m2", "还在吗");
            fail("saved a message after the end");
        } catch (Exception expected) {
            // The refusal comes back both as an exception from await and as the server's message
            // in a toast.
            assertEquals("问诊已结束", lastToast());
        }
    }
}

package com.dj.health.chat;

import android.view.View;
import android.widget.EditText;

import com.dj.health.R;
import com.dj.health.TestSupport;
import com.dj.health.bean.ChatReturnItemInfo;
import com.dj.health.bean.response.GetChatResponseInfo;
import com.dj.health.tools.im.IMMessageInfo;
import com.dj.health.tools.login.LoginManager;
import com.dj.health.ui.activity.ChatActivity;
import com.dj.health.ui.web.WebviewActivity;
import com.dj.health.utils.Util;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;

import hospital.Chats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An image-text consult: the chat with the doctor through the IM cloud, saved on the server. */
public class ImageTextChatTest extends ChatTestCase {

    @Test
    public void chatWithTheDoctorUntilTheEnd() throws Exception {
        ChatActivity chat = payAndConsult(ChatActivity.class);
        int id = reservationOf(chat).id;
        String me = LoginManager.getInstance().getIMToken().imId;
        ImPeer doctor = new ImPeer("doctor_101");

        // the room's doctor and the time left of the 24-hour consult
        assertTrue(text(chat, R.id.tv_name).startsWith("张明"));
        assertTrue(text(chat, R.id.tv_countdown_time), text(chat, R.id.tv_countdown_time).startsWith("剩余时间：23小时59分"));

        type(chat, R.id.et_content, "医生您好，我头痛三天了");
        click(chat, R.id.btn_send);
        TestSupport.waitUntil("the doctor gets the message", () -> doctor.received.size() == 1);
        IMMessageInfo got = doctor.received.get(0);
        assertEquals("医生您好，我头痛三天了", got.text);
        assertEquals(me, got.from);
        assertEquals(id, got.reservationId);
        assertEquals("", text(chat, R.id.et_content));
        View mine = row(root(chat), "医生您好，我头痛三天了");
        assertEquals(View.GONE, mine.findViewById(R.id.pb_loading).getVisibility());

        GetChatResponseInfo saved = savedChat(id);
        assertEquals(1, saved.items.size());
        ChatReturnItemInfo item = saved.items.get(0);
        assertEquals("医生您好，我头痛三天了", item.data);
        assertEquals(me, item.from);
        assertEquals(got.id, item.msgId);
        assertEquals(Util.getSimpleTime().substring(0, 10), item.sendTime.substring(0, 10));

        doctor.send(textMsg("doctor_101", me, id, "建议多休息，按时服药"));
        waitToShow(chat, "建议多休息，按时服药");

        // the doctor ends the consult: the input closes and the satisfaction survey opens
        Chats.of(server).finishConsult(id);
        pause();
        doctor.send(actionMsg("doctor_101", me, "{\"reservationId\": " + id + "}", "FinishClinic", String.valueOf(id), null));
        waitToShow(chat, "医生已结束本次问诊");
        assertFalse(((EditText) chat.findViewById(R.id.et_content)).isEnabled());
        TestSupport.idle();
        Intent survey = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), survey.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/survey/clinic/" + id, survey.getStringExtra("EXTRA_URL"));
    }
}

/*
 * Runs the image-text consult screen through whole scenarios. Each test reaches ChatActivity,
 * through payAndConsult or by paying and entering from the detail screen. It then checks where the
 * results land: an ImPeer for doctor_101 that records what the app sends and can send back, the
 * server's saved chat read with savedChat, and the screen itself. Server state such as a finished
 * consult, a stored reply or the time left is set up with Chats.of(server). IM and upload work is
 * asynchronous, so checks wait with TestSupport.waitUntil or waitToShow.
 */
package com.dj.health.chat;

import android.view.View;
import android.widget.EditText;

import com.dj.health.R;
import com.dj.health.TestSupport;
import com.dj.health.bean.ChatReturnItemInfo;
import com.dj.health.bean.response.GetChatResponseInfo;
import com.dj.health.tools.im.IMMessageInfo;
import com.dj.health.tools.login.LoginManager;
import com.dj.health.adapter.ChatAdapter;
import com.dj.health.bean.ChatBeanItem;
import com.dj.health.ui.activity.ChatActivity;
import com.dj.health.views.dialog.TitleActionDialog;
import android.support.v7.widget.RecyclerView;
import com.dj.health.ui.activity.NewLoginActivity;
import com.dj.health.ui.activity.ReservationDetailActivity;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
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
        // Pays for a consult and lands in its chat. The reservation id and the user's own IM id
        // are kept so later checks can match the room and the sender.
        ChatActivity chat = payAndConsult(ChatActivity.class);
        int id = reservationOf(chat).id;
        String me = LoginManager.getInstance().getIMToken().imId;
        // Plays the doctor on the IM side: received collects what the app sends to doctor_101, and
        // send delivers a message to the app.
        ImPeer doctor = new ImPeer("doctor_101");

        // the room's doctor and the time left of the 24-hour consult
        assertTrue(text(chat, R.id.tv_name).startsWith("张明"));
        // The message argument prints the actual countdown when the check fails; a fresh 24-hour
        // consult must show 23 hours 59 minutes.
        assertTrue(text(chat, R.id.tv_countdown_time), text(chat, R.id.tv_countdown_time).startsWith("剩余时间：23小时59分"));

        type(chat, R.id.et_content, "医生您好，我头痛三天了");
        click(chat, R.id.btn_send);
        // Sending over IM finishes asynchronously, so the test waits until the peer holds exactly
        // one message before reading it.
        TestSupport.waitUntil("the doctor gets the message", () -> doctor.received.size() == 1);
        IMMessageInfo got = doctor.received.get(0);
        assertEquals("医生您好，我头痛三天了", got.text);
        assertEquals(me, got.from);
        assertEquals(id, got.reservationId);
        // A successful send clears the input box and hides the row's loading spinner. The row's
        // time is two digits, a colon and two digits.
        assertEquals("", text(chat, R.id.et_content));
        View mine = row(root(chat), "医生您好，我头痛三天了");
        assertEquals(View.GONE, mine.findViewById(R.id.pb_loading).getVisibility());
        assertTrue(text(mine, R.id.tv_time), text(mine, R.id.tv_time).matches("\\d\\d:\\d\\d"));

        // Besides going over IM, the message is stored on the server under the reservation, with
        // the IM message's id so the two records can be matched.
        GetChatResponseInfo saved = savedChat(id);
        assertEquals(1, saved.items.size());
        ChatReturnItemInfo item = saved.items.get(0);
        assertEquals("医生您好，我头痛三天了", item.data);
        assertEquals(me, item.from);
        assertEquals(got.id, item.msgId);
        // Only the first ten characters of the two times are compared, so small clock differences
        // within the day cannot fail the check.
        assertEquals(Util.getSimpleTime().substring(0, 10), item.sendTime.substring(0, 10));

        doctor.send(textMsg("doctor_101", me, id, "建议多休息，按时服药"));
        waitToShow(chat, "建议多休息，按时服药");

        // the doctor ends the consult: the input closes and the satisfaction survey opens
        Chats.of(server).finishConsult(id);
        pause();
        // The server marks the consult finished first. The doctor's FinishClinic action then
        // carries the reservation id both in its JSON body and as a plain string.
        doctor.send(actionMsg("doctor_101", me, "{\"reservationId\": " + id + "}", "FinishClinic", String.valueOf(id), null));
        waitToShow(chat, "医生已结束本次问诊");
        assertFalse(((EditText) chat.findViewById(R.id.et_content)).isEnabled());
        TestSupport.idle();
        Intent survey = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), survey.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/survey/clinic/" + id, survey.getStringExtra("EXTRA_URL"));
    }

    @Test
    public void pictureMessage() throws Exception {
        ChatActivity chat = payAndConsult(ChatActivity.class);
        int id = reservationOf(chat).id;
        ImPeer doctor = new ImPeer("doctor_101");
        allowPictures();

        // + opens the panel; 图片 opens the gallery, which answers with one picture
        click(chat, R.id.btn_plus);
        tap(root(chat), "图片");
        // The gallery's answer is three bytes long, which is why the downloaded picture below must
        // also be three bytes.
        answerPicker(chat, new byte[]{7, 8, 9});

        // uploaded, then sent through IM as the picture's address, and saved as a picture
        TestSupport.waitUntil("the doctor gets the picture", () -> doctor.received.size() == 1);
        IMMessageInfo got = doctor.received.get(0);
        // A picture goes over IM as type image, carrying the uploaded file's URL under the
        // server's /files/ path rather than the bytes.
        assertEquals("image", got.type);
        assertTrue(got.file.url.startsWith(server.baseUrl() + "/files/"));
        assertEquals(3, download(got.file.url).length);
        TestSupport.idle();
        ChatReturnItemInfo saved = savedChat(id).items.get(0);
        assertEquals(ChatReturnItemInfo.MSG_TYPE_IMAGE, saved.type);
        assertEquals(got.file.url, saved.data);
    }

    /** The IM session drops while chatting (another device signed in): the app signs out. */
    @Test
    public void losingTheImSessionSignsOut() throws Exception {
        ChatActivity chat = payAndConsult(ChatActivity.class);
        pause();
        // Logging out of the IM SDK directly, with callbacks that do nothing, drops the session
        // from outside the app, which must notice it on its own.
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });
        TestSupport.waitUntil("the sign-out", () -> !LoginManager.getInstance().isLogin());
        assertEquals("账号已在其他设备登录或已掉线（0），请重新登录", lastToast());
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewLoginActivity.class.getName(), login.getComponent().getClassName());
    }

    /** The countdown runs to the end of the consult's time and says so. */
    @Test
    public void timeRunsOut() throws Exception {
        ReservationDetailActivity detail = payImageText();
        // Leaves the consult almost no time, so the screen opens showing 0 minutes left.
        Chats.of(server).consultTimeLeft(reservationOf(detail).id, 2);
        pause();
        click(detail, R.id.btn_action);
        ChatActivity chat = enter(ChatActivity.class);
        assertTrue(text(chat, R.id.tv_countdown_time), text(chat, R.id.tv_countdown_time).startsWith("剩余时间：0分"));
        // Real time must pass for the countdown to expire. After the sleep the test still polls
        // until the label reads 咨询时间到, and that text must also be the last toast.
        Thread.sleep(3000);
        TestSupport.waitUntil("the end of the time", () -> "咨询时间到".equals(text(chat, R.id.tv_countdown_time)));
        assertEquals("咨询时间到", lastToast());
    }

    /** Entering again shows what was said; once the doctor has replied, only an appeal is offered. */
    @Test
    public void reenteringAfterTheReply() throws Exception {
        ReservationDetailActivity detail = payImageText();
        int id = reservationOf(detail).id;
        Chats.of(server).doctorSaid(id, "d1", "请描述一下头痛的位置");
        pause();
        click(detail, R.id.btn_action);
        ChatActivity chat = enter(ChatActivity.class);
        View reply = row(root(chat), "请描述一下头痛的位置");
        // The adapter item one below the reply row's list position must be a left-side item.
        assertEquals(ChatBeanItem.LEFT_TYPE, ((ChatAdapter) ((RecyclerView) chat.findViewById(R.id.chat_listview)).getAdapter())
                .getItem(((RecyclerView) chat.findViewById(R.id.chat_listview)).getChildAdapterPosition(reply) - 1).itemType);
        click(chat, R.id.btn_action);
        TitleActionDialog actions = shown(TitleActionDialog.class);
        // With a reply on record, the action dialog hides cancel and offers only an enabled
        // appeal.
        assertEquals(View.GONE, actions.findViewById(R.id.layout_cancel).getVisibility());
        assertEquals(View.VISIBLE, actions.findViewById(R.id.layout_appeal).getVisibility());
        assertTrue(actions.findViewById(R.id.layout_appeal).isEnabled());
    }
}

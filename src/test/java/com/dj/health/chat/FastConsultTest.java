/*
 * Drives 快速咨询 end to end. A suggested question is answered in the chat. The first message the user
 * sends opens a customer-service session, and an ImPeer logged in as service_01 receives it and
 * replies. Ending the service clears the server's current session, and the agent's finish action
 * brings up a rating card that can be submitted once. The other tests show that a picture or voice
 * message can open a session. They also show that a session waits while the only agent serves
 * another user and gets the agent when that session ends.
 */
package com.dj.health.chat;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.dj.health.R;
import com.dj.health.TestSupport;
import com.dj.health.adapter.FastChatAdapter;
import com.dj.health.bean.ChatBeanItem;
import com.dj.health.bean.ChatReturnItemInfo;
import com.dj.health.bean.response.GetChatResponseInfo;
import com.dj.health.bean.response.SessionInfo;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.tools.im.IMMessageInfo;
import com.dj.health.tools.im.IMMessageType;
import com.dj.health.ui.activity.FastConsultChatActivity;
import com.dj.health.tools.login.LoginManager;
import com.dj.health.ui.activity.HomeActivity;

import org.junit.Test;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** 快速咨询: the fixed questions, then a session with a customer-service agent, ended and rated. */
public class FastConsultTest extends ChatTestCase {

    private static SessionInfo currentSession() throws Exception {
        // getCurrentSession is awaited and unwrapped; it gives null once the session has ended.
        return (SessionInfo) ((ResultInfo) TestSupport.await(HttpUtil.getCurrentSession())).result;
    }

    private static List<ChatBeanItem> rows(FastConsultChatActivity chat) {
        return ((FastChatAdapter) ((RecyclerView) chat.findViewById(R.id.chat_listview)).getAdapter()).getData();
    }

    private static ChatBeanItem last(FastConsultChatActivity chat) {
        List<ChatBeanItem> rows = rows(chat);
        // Fails on an empty list, so callers wait for rows before reading the last one.
        return rows.get(rows.size() - 1);
    }

    @Test
    public void questionsThenAnAgentThenRating() throws Exception {
        String me = signInWithIm();
        HomeActivity home = launchHome();
        tap(root(home), "快速咨询");
        FastConsultChatActivity chat = enter(FastConsultChatActivity.class);

        // a suggested question and its answer
        click(row(root(chat), "图文问诊多久有效？"));
        // Two rows: the question, then its answer on the left.
        TestSupport.waitUntil("the answer", () -> rows(chat).size() == 2);
        assertEquals("图文问诊多久有效？", rows(chat).get(0).content);
        assertEquals(ChatBeanItem.LEFT_TYPE, last(chat).itemType);
        assertTrue(last(chat).content.startsWith("图文问诊自支付起24小时内有效"));

        // the first message opens a session, which the free agent takes, and reaches the agent
        ImPeer agent = new ImPeer("service_01");
        type(chat, R.id.et_content, "你好，想问一下挂号的事");
        click(chat, R.id.btn_send);
        // Sending has opened a session on the server that is assigned to the free agent service_01
        // and tied to this user's IM id.
        SessionInfo session = currentSession();
        assertEquals("service_01", session.servicerIMId);
        assertEquals(me, session.userIMId);
        TestSupport.waitUntil("the agent gets the first", () -> agent.received.size() == 1);
        assertEquals("你好，想问一下挂号的事", agent.received.get(0).text);

        // The agent's messages carry the session id and sceneType customservice in custom,
        // replacing the reservation form that textMsg sets.
        String custom = "{\"sessionId\": " + session.sessionId + ", \"sceneType\": \"customservice\"}";
        IMMessageInfo hello = textMsg("service_01", me, session.sessionId, "您好，请问有什么可以帮您？");
        hello.custom = custom;
        agent.send(hello);
        waitToShow(chat, "您好，请问有什么可以帮您？");

        type(chat, R.id.et_content, "我想预约下周的号");
        click(chat, R.id.btn_send);
        TestSupport.waitUntil("the agent gets it", () -> agent.received.size() == 2);
        assertEquals("我想预约下周的号", agent.received.get(1).text);
        // The second message carries the same session id as the first, so it stays in the open
        // session.
        assertEquals(session.sessionId, agent.received.get(1).sessionId);
        TestSupport.idle();
        GetChatResponseInfo saved = (GetChatResponseInfo) ((ResultInfo) TestSupport.await(HttpUtil.getCustomServiceMsg(1, 100))).result;
        // Only the user's two messages are saved for the session, in sending order.
        assertEquals(2, saved.items.size());
        assertEquals("你好，想问一下挂号的事", saved.items.get(0).data);
        assertEquals("我想预约下周的号", saved.items.get(1).data);

        // 结束服务 from the more panel ends the session
        click(chat, R.id.btn_plus);
        tap(root(chat), "结束服务");
        TestSupport.idle();
        // After 结束服务 the server reports no current session.
        assertNull(currentSession());

        // the agent's side reports the end: the rating card
        agent.send(actionMsg("service_01", me, custom, "FinishCustomService", null, "{\"sessionId\": " + session.sessionId + "}"));
        TestSupport.waitUntil("the rating card", () -> last(chat).itemType == ChatBeanItem.CUSTOM_APPRAISE_TYPE);
        TestSupport.idle();
        click(chat.findViewById(R.id.rb_unsolved));
        click(chat.findViewById(R.id.rb_general));
        click(chat.findViewById(R.id.btn_submit));
        // Submitting the choices replaces the card with a summary text, which the test waits for.
        waitToShow(chat, "已评价：未解决，满意度 5 分");

        try {
            // A second rating of the same session is refused with 已评价过了.
            TestSupport.await(HttpUtil.submitSessionAppraise(session.sessionId, 2, 10));
            fail("rated twice");
        } catch (Exception expected) {
            assertEquals("已评价过了", lastToast());
        }
    }

    /** A picture, or a voice message after 结束服务, that comes first waits for the session that it opens. */
    @Test
    public void aPictureOrVoiceFirstReachesTheAgent() throws Exception {
        signInWithIm();
        HomeActivity home = launchHome();
        tap(root(home), "快速咨询");
        FastConsultChatActivity chat = enter(FastConsultChatActivity.class);
        ImPeer agent = new ImPeer("service_01");

        // The picture permission is granted before the picker opens, and the picker answers with
        // two bytes as the chosen picture.
        allowPictures();
        click(chat, R.id.btn_plus);
        tap(root(chat), "图片");
        answerPicker(chat, new byte[]{1, 2});
        TestSupport.waitUntil("the agent gets the picture", () -> agent.received.size() == 1);
        // The picture opened the first session, whose id it carries.
        int first = currentSession().sessionId;
        assertEquals(IMMessageType.MSG_TYPE_IMAGE, agent.received.get(0).type);
        assertEquals(first, agent.received.get(0).sessionId);

        tap(root(chat), "结束服务");
        TestSupport.idle();
        // After the service ends, the voice button is shown.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.btn_voice).getVisibility());
        recordVoice(chat);
        TestSupport.waitUntil("the agent gets the voice", () -> agent.received.size() == 2);
        assertEquals(IMMessageType.MSG_TYPE_AUDIO, agent.received.get(1).type);
        assertEquals(currentSession().sessionId, agent.received.get(1).sessionId);
        // The voice message opened a new session, different from the first, and carries its id.
        assertTrue(currentSession().sessionId != first);
    }

    /** 按住 说话 held for two seconds. */
    private static void recordVoice(FastConsultChatActivity chat) throws Exception {
        click(chat, R.id.btn_voice);
        View recorder = withText(root(chat), "按住 说话");
        // Touch down at time 0, the main looper advanced two seconds, then touch up at 2000 ms, so
        // the recording lasts two seconds; the extra second lets the send go through.
        recorder.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        recorder.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void loginAs(String phone) throws Exception {
        // The wait needs a token different from the one held before, so the old session is not
        // taken for the new login.
        String before = LoginManager.getInstance().getAccessToken();
        LoginManager.getInstance().login("86", phone, PASSWORD);
        TestSupport.waitUntil("login", () -> LoginManager.getInstance().isLogin() && !LoginManager.getInstance().getAccessToken().equals(before));
    }

    /** While the only agent serves someone else, a new session waits; it gets the agent when that one ends. */
    @Test
    public void waitsWhileTheAgentIsBusy() throws Exception {
        registerUser("13800000002", PASSWORD);
        loginAs("13800000002");
        // The other user's session takes the only agent.
        SessionInfo other = (SessionInfo) ((ResultInfo) TestSupport.await(HttpUtil.createSession())).result;
        assertEquals("service_01", other.servicerIMId);
        try {
            // An open session cannot be rated yet.
            TestSupport.await(HttpUtil.submitSessionAppraise(other.sessionId, 2, 10));
            fail("rated an open session");
        } catch (Exception expected) {
            assertEquals("会话结束后才能评价", lastToast());
        }

        signInWithIm();
        HomeActivity home = launchHome();
        tap(root(home), "快速咨询");
        FastConsultChatActivity chat = enter(FastConsultChatActivity.class);
        type(chat, R.id.et_content, "有人吗");
        click(chat, R.id.btn_send);
        waitToShow(chat, "客服繁忙，请耐心等候！");
        SessionInfo mine = currentSession();
        // While waiting for an agent, the session's servicer id is empty.
        assertEquals("", mine.servicerIMId);

        // a voice message meanwhile is kept like the text
        recordVoice(chat);
        // The voice sent while waiting is saved like the text, giving 2 items, with a positive
        // runtime.
        TestSupport.waitUntil("the saved voice", () -> ((GetChatResponseInfo) ((ResultInfo) TestSupport.await(HttpUtil.getCustomServiceMsg(1, 100))).result).items.size() == 2);
        ChatReturnItemInfo voice = ((GetChatResponseInfo) ((ResultInfo) TestSupport.await(HttpUtil.getCustomServiceMsg(1, 100))).result).items.get(1);
        assertEquals(ChatReturnItemInfo.MSG_TYPE_AUDIO, voice.type);
        assertTrue(voice.runtime > 0);

        loginAs("13800000002");
        // Ending the other user's session frees the agent, and back as PHONE this user's waiting
        // session now has service_01.
        TestSupport.await(HttpUtil.finishSession(other.sessionId));
        loginAs(PHONE);
        assertEquals("service_01", currentSession().servicerIMId);
    }
}

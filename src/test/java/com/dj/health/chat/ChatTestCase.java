package com.dj.health.chat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dj.health.R;
import com.dj.health.TestSupport;
import com.dj.health.bean.IMMsgInfo;
import com.dj.health.bean.ReservationInfo;
import com.dj.health.bean.response.GetChatResponseInfo;
import com.dj.health.booking.BookingTestCase;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.tools.im.IMManager;
import com.dj.health.tools.im.IMMessageInfo;
import com.dj.health.tools.im.IMMessageType;
import com.dj.health.tools.login.LoginManager;
import com.dj.health.ui.activity.ConfirmPayActivity;
import com.dj.health.ui.activity.ReservationDetailActivity;
import com.dj.health.utils.JsonUtil;
import com.alipay.sdk.app.PayTask;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.conversation.ConversationManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the consultation tests: a consult booked and paid through the app as the booking
 * tests do, screens kept so that they are destroyed after the test (their IM and countdown timers
 * stop), and ImPeer, which plays the other side of the IM stand-in (the doctor, an agent).
 */
public abstract class ChatTestCase extends BookingTestCase {
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * The IM stand-in is one in-process cloud that outlives a test: sessions and listeners of the
     * earlier tests' apps are dropped; this app's listener waits for its login.
     */
    @Before
    public void resetIm() throws Exception {
        Field login = TIMManager.class.getDeclaredField("mLoginUser");
        login.setAccessible(true);
        login.set(TIMManager.getInstance(), null);
        Field sessions = TIMManager.class.getDeclaredField("mSessions");
        sessions.setAccessible(true);
        ((Collection<?>) sessions.get(TIMManager.getInstance())).clear();
        Field listeners = ConversationManager.class.getDeclaredField("mListeners");
        listeners.setAccessible(true);
        ((Map<?, ?>) listeners.get(ConversationManager.getInstance())).clear();
        IMManager.getInstance().registerObserver();
    }

    @After
    public void destroyScreens() throws Exception {
        for (ActivityController<?> screen : screens) {
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        TestSupport.idle();
    }

    /**
     * Builds the screen the app started last and keeps it to destroy after the test; kept screens
     * that have finished are destroyed first, as the system does (their presenters unsubscribe).
     */
    protected <T extends Activity> T enter(Class<T> type) throws Exception {
        for (ActivityController<?> screen : screens) {
            if (screen.get().isFinishing() && !screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        TestSupport.idle();
        return controller.get();
    }

    /** Signs in and waits until the app is logged in to the IM cloud too; the user's IM id. */
    protected String signInWithIm() throws Exception {
        signIn();
        TestSupport.waitUntil("the IM login", () -> !TIMManager.getInstance().getLoginUser().isEmpty());
        return LoginManager.getInstance().getIMToken().imId;
    }

    /**
     * From the launch: books 张明's image-text consult and pays it with Alipay; the detail that
     * follows.
     */
    protected ReservationDetailActivity payImageText() throws Exception {
        ConfirmPayActivity pay = bookImageText();
        TestSupport.waitUntil("the IM login", () -> !TIMManager.getInstance().getLoginUser().isEmpty());
        PayTask.succeedNextPaymentForTest();
        pause();
        click(pay, R.id.btn_pay);
        TestSupport.waitUntil("the payment", () -> "支付成功".equals(lastToast()));
        TestSupport.idle();
        return enter(ReservationDetailActivity.class);
    }

    /** As payImageText, then 咨询医生 on the detail; the chat screen that opens. */
    protected <T extends Activity> T payAndConsult(Class<T> screen) throws Exception {
        ReservationDetailActivity detail = payImageText();
        pause();
        click(detail, R.id.btn_action);
        return enter(screen);
    }

    protected static ReservationInfo reservationOf(Activity screen) {
        return screen.getIntent().getParcelableExtra("data_reservation");
    }

    /** The consult's chat as saved on the server. */
    protected static GetChatResponseInfo savedChat(int reservationId) throws Exception {
        return (GetChatResponseInfo) ((ResultInfo) TestSupport.await(HttpUtil.getChat(String.valueOf(reservationId), 1, 100))).result;
    }

    /** Whether a visible view under root shows exactly this text. */
    protected static boolean shows(View root, String text) {
        return find(root, text) != null;
    }

    protected static void waitToShow(Activity screen, String text) throws Exception {
        TestSupport.waitUntil("\"" + text + "\" to show", () -> shows(root(screen), text));
    }

    /** A text message as the app's IM model carries it, in a consult (custom {"reservationId"}). */
    protected static IMMessageInfo textMsg(String from, String to, int reservationId, String text) {
        IMMessageInfo info = new IMMessageInfo();
        info.id = reservationId + "" + System.nanoTime();
        info.type = IMMessageType.MSG_TYPE_TEXT;
        info.text = text;
        info.content = text;
        info.from = from;
        info.to = to;
        info.reservationId = reservationId;
        info.custom = "{\"reservationId\": " + reservationId + "}";
        return info;
    }

    /** A system action (IMMsgInfo type "action") as a custom message. */
    protected static IMMessageInfo actionMsg(String from, String to, String custom, String action, String reservationId, String data) {
        IMMsgInfo body = new IMMsgInfo();
        body.type = "action";
        body.action = action;
        body.reservationId = reservationId;
        body.data = data;
        IMMessageInfo info = new IMMessageInfo();
        info.id = "action" + System.nanoTime();
        info.type = IMMessageType.MSG_TYPE_CUSTOM;
        info.content = JsonUtil.objectToString(body);
        info.from = from;
        info.to = to;
        info.custom = custom;
        return info;
    }

    /**
     * A user on the other side of the IM stand-in, played with the SDK's own calls: it logs in as
     * itself for a moment (the app's session stays), listens and sends the app's IM model as a
     * custom element, as the app does.
     */
    protected static class ImPeer {
        private static final TIMCallBack NONE = new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        };
        final String id;
        final List<IMMessageInfo> received = new CopyOnWriteArrayList<>();

        ImPeer(String id) {
            this.id = id;
            asPeer(() -> TIMManager.getInstance().addMessageListener(new TIMMessageListener() {
                @Override
                public boolean onNewMessages(List<TIMMessage> msgs) {
                    for (TIMMessage msg : msgs) {
                        String data = new String(((TIMCustomElem) msg.getElement(0)).getData());
                        received.add(JsonUtil.parsData(data, IMMessageInfo.class));
                    }
                    return false;
                }
            }));
        }

        void send(final IMMessageInfo info) {
            asPeer(() -> {
                TIMMessage msg = new TIMMessage();
                TIMCustomElem elem = new TIMCustomElem();
                elem.setData(JsonUtil.objectToString(info).getBytes());
                msg.addElement(elem);
                TIMManager.getInstance().getConversation(TIMConversationType.C2C, info.to).sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int code, String desc) {
                    }

                    @Override
                    public void onSuccess(TIMMessage message) {
                    }
                });
            });
        }

        private void asPeer(Runnable action) {
            TIMManager tim = TIMManager.getInstance();
            String app = tim.getLoginUser();
            tim.login(id, "sig-" + id, NONE);
            action.run();
            tim.login(app, "sig-" + app, NONE);
        }
    }
}

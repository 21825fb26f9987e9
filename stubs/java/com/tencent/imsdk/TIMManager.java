package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.imsdk.conversation.ConversationManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Tencent IM SDK (a vendor cloud service): log in and out, conversations and
 * message listeners. Everything runs in one process, so the cloud is an in-process registry:
 * - login(id, sig) accepts any id with a non-empty sig; id becomes the logged-in user and keeps its
 *   session (and its message listeners) until it logs out. Logging in as a user who still has a
 *   session switches back to that session, so a test can play the other side of a chat with the
 *   SDK's own calls: log in as the other user, add a listener or send, log in again as the first.
 * - A message sent to user P (a C2C conversation with peer P) reaches, on the main looper, the
 *   message listeners registered for P while P is logged in; a group message reaches the members
 *   who applied to join (TIMGroupManager), except the sender. A user who is not logged in gets
 *   nothing.
 * - State changes at once; the callbacks come later on the main looper, like the SDK's.
 */
public class TIMManager {
    private static final int ERR_NOT_LOGGED_IN = 1;
    private static final int ERR_INVALID_LOGIN = 2;
    private static final int ERR_NO_RECEIVER = 3;
    private static final TIMManager sInstance = new TIMManager();

    private volatile String mLoginUser;
    private final Set<String> mSessions = new HashSet<>();
    private TIMUserConfig mUserConfig;
    private TIMSdkConfig mSdkConfig;

    public static TIMManager getInstance() {
        return sInstance;
    }

    public void init(Context context, TIMSdkConfig config) {
        mSdkConfig = config;
    }

    public void setUserConfig(TIMUserConfig config) {
        mUserConfig = config;
    }

    public void login(String identifier, String userSig, final TIMCallBack callBack) {
        if (TextUtils.isEmpty(identifier) || TextUtils.isEmpty(userSig)) {
            postError(callBack, ERR_INVALID_LOGIN, "identifier or userSig is empty");
            return;
        }
        synchronized (this) {
            // A new session takes over the listeners that were waiting for a login.
            if (mSessions.add(identifier)) {
                List<TIMMessageListener> waiting = ConversationManager.getInstance().getMessageListeners("");
                ConversationManager.getInstance().getMessageListeners(identifier).addAll(waiting);
                waiting.clear();
            }
            mLoginUser = identifier;
        }
        final TIMConnListener connListener = mUserConfig == null ? null : mUserConfig.connListener;
        post(new Runnable() {
            @Override
            public void run() {
                if (connListener != null) {
                    connListener.onConnected();
                }
                callBack.onSuccess();
            }
        });
    }

    /**
     * Ends the logged-in user's session; its listeners wait for the next login.
     */
    public void logout(TIMCallBack callBack) {
        synchronized (this) {
            String user = mLoginUser;
            if (user != null) {
                mSessions.remove(user);
                List<TIMMessageListener> own = ConversationManager.getInstance().getMessageListeners(user);
                ConversationManager.getInstance().getMessageListeners("").addAll(own);
                own.clear();
                mLoginUser = null;
            }
        }
        postSuccess(callBack);
    }

    /**
     * The logged-in user's id, "" when nobody is logged in.
     */
    public String getLoginUser() {
        String user = mLoginUser;
        return user == null ? "" : user;
    }

    public synchronized void addMessageListener(TIMMessageListener listener) {
        ConversationManager.getInstance().getMessageListeners().add(listener);
    }

    public synchronized void removeMessageListener(TIMMessageListener listener) {
        ConversationManager.getInstance().getMessageListeners().remove(listener);
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    /**
     * Sends as the logged-in user: the sender gets onSuccess, then each receiver's listeners get
     * the message, all on the main looper.
     */
    void send(TIMConversation conversation, final TIMMessage msg, final TIMValueCallBack<TIMMessage> callBack) {
        final String sender = mLoginUser;
        if (sender == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.onError(ERR_NOT_LOGGED_IN, "not logged in");
                }
            });
            return;
        }
        if (conversation.getType() == TIMConversationType.C2C && (conversation.peer() == null || conversation.peer().isEmpty())) {
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.onError(ERR_NO_RECEIVER, "receiver is empty");
                }
            });
            return;
        }
        msg.sender = sender;
        msg.conversation = conversation;
        final List<String> receivers = new ArrayList<>();
        final TIMMessage received;
        if (conversation.getType() == TIMConversationType.C2C) {
            receivers.add(conversation.peer());
            received = msg.copyFor(new TIMConversation(TIMConversationType.C2C, sender));
        } else {
            receivers.addAll(TIMGroupManager.getInstance().members(conversation.peer()));
            receivers.remove(sender);
            received = msg.copyFor(new TIMConversation(TIMConversationType.Group, conversation.peer()));
        }
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(msg);
                for (String receiver : receivers) {
                    deliver(receiver, received);
                }
            }
        });
    }

    private void deliver(String receiver, TIMMessage msg) {
        List<TIMMessageListener> listeners;
        synchronized (this) {
            if (!mSessions.contains(receiver)) {
                return;
            }
            listeners = new ArrayList<>(ConversationManager.getInstance().getMessageListeners(receiver));
        }
        List<TIMMessage> msgs = new ArrayList<>();
        msgs.add(msg);
        for (TIMMessageListener listener : listeners) {
            if (listener.onNewMessages(msgs)) {
                break;
            }
        }
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static void postSuccess(final TIMCallBack callBack) {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess();
            }
        });
    }

    static void postError(final TIMCallBack callBack, final int code, final String desc) {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onError(code, desc);
            }
        });
    }
}

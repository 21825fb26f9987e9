package com.tencent.imsdk.conversation;

import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessageListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Tencent IM SDK (a vendor cloud service): where the message listeners live.
 * Everything runs in one process, so the listeners are kept per user: those added while a user is
 * logged in belong to that user (TIMManager moves them), those added while nobody is logged in
 * wait under "" for the next login.
 */
public class ConversationManager {
    private static final ConversationManager sInstance = new ConversationManager();

    private final Map<String, List<TIMMessageListener>> mListeners = new HashMap<>();

    public static ConversationManager getInstance() {
        return sInstance;
    }

    /**
     * The listeners of the logged-in user (while nobody is logged in, those waiting for a login).
     * The list is live: adding to it registers a listener.
     */
    public List<TIMMessageListener> getMessageListeners() {
        return getMessageListeners(TIMManager.getInstance().getLoginUser());
    }

    /**
     * The listeners of the given user id ("" for those waiting for a login); live, like above.
     */
    public synchronized List<TIMMessageListener> getMessageListeners(String identifier) {
        List<TIMMessageListener> listeners = mListeners.get(identifier);
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
            mListeners.put(identifier, listeners);
        }
        return listeners;
    }
}

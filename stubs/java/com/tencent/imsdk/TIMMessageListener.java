package com.tencent.imsdk;

import java.util.List;

/**
 * Stand-in for the Tencent IM SDK (a vendor cloud service): a listener for new messages, added
 * through TIMManager.addMessageListener. Returning true stops the other listeners from getting
 * the same messages.
 */
public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}

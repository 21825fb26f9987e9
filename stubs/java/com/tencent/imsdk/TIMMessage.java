package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the Tencent IM SDK (a vendor cloud service): a message, a list of elements with a
 * custom string. Its id and its timestamp (in seconds) are set when it is made; sender and
 * conversation when it is sent. The receiver gets a copy whose conversation is seen from its side.
 */
public class TIMMessage {
    private List<TIMElem> elems = new ArrayList<>();
    private String customStr;
    private String msgId = UUID.randomUUID().toString();
    private long timestamp = System.currentTimeMillis() / 1000;
    String sender;
    TIMConversation conversation;

    /**
     * 0 when the element is added.
     */
    public int addElement(TIMElem elem) {
        elems.add(elem);
        return 0;
    }

    public long getElementCount() {
        return elems.size();
    }

    public TIMElem getElement(int i) {
        return elems.get(i);
    }

    public void setCustomStr(String customStr) {
        this.customStr = customStr;
    }

    public String getMsgId() {
        return msgId;
    }

    /**
     * Seconds since 1970.
     */
    public long timestamp() {
        return timestamp;
    }

    /**
     * The sending user's id; null until sent.
     */
    public String getSender() {
        return sender;
    }

    /**
     * null until sent.
     */
    public TIMConversation getConversation() {
        return conversation;
    }

    /**
     * The copy that the receiver gets, in its own conversation.
     */
    TIMMessage copyFor(TIMConversation receiverConversation) {
        TIMMessage copy = new TIMMessage();
        copy.elems.addAll(elems);
        copy.customStr = customStr;
        copy.msgId = msgId;
        copy.timestamp = timestamp;
        copy.sender = sender;
        copy.conversation = receiverConversation;
        return copy;
    }
}

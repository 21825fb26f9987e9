package com.tencent.imsdk;

/**
 * Stand-in for the Tencent IM SDK (a vendor cloud service): one element of a message; the
 * subclass sets its type.
 */
public class TIMElem {
    protected TIMElemType type;

    public TIMElemType getType() {
        return type;
    }
}

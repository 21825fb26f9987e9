package com.tencent.imsdk;

/**
 * Stand-in for the Tencent IM SDK (a vendor cloud service): a log listener. The stand-in writes
 * no log of its own.
 */
public interface TIMLogListener {
    void log(int level, String tag, String msg);
}

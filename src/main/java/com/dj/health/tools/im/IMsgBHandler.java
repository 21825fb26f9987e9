/*
 * Contract for objects that accept and release the IMsgHandler used for received messages.
 */
package com.dj.health.tools.im;

/**
 * 绑定和解绑IMsgHandler
 */
public interface IMsgBHandler {
    void binderIMsgHandler(IMsgHandler msgHandler);

    void unBinderIMsgHandler(IMsgHandler msgHandler);
}

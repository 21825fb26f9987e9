/*
 * Reports the outcome of an IM login through one success and one failure method.
 */
package com.dj.health.tools.im;

/**
 * IM登录回调
 */
public interface IMLoginCallback {
    void loginSuccess();

    void loginFailed();
}

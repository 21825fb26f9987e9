package com.dj.health.tools;

/**
 * 倒计时回调（TimerTools）
 */
public interface CountdownCallback {

    /**
     * 每次计时，剩余时长
     */
    void onCallback(long millisUntilFinished);

    /**
     * 计时结束
     */
    void onComplete();
}

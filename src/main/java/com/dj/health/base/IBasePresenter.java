package com.dj.health.base;

/**
 * 所有Presenter的基础接口
 */
public interface IBasePresenter {
    //订阅（注册事件）
    void subscribe();
    //取消订阅（注销事件）
    void unsubscribe();
}

package com.dj.drawbill.base;

/**
 * 开单模块Presenter的基础接口
 */
public interface IBasePresenter {
    //订阅（注册事件）
    void subscriber();
    //取消订阅（注销事件）
    void unSubscriber();
}

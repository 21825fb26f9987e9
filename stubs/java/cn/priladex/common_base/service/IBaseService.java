package cn.priladex.common_base.service;

/**
 * Stand-in for the AVD video engine (a device/renderer and a vendor server): one step of the
 * engine setup. AVDManager runs init() of each step in turn and dispose() in reverse order.
 */
public interface IBaseService {
    /**
     * 启动此步骤；结果经RxBus报告
     */
    void init();

    /**
     * 释放资源
     */
    void dispose();
}

/*
 * Singleton that routes batches of received Tencent IM messages to the bound IMsgHandler through a
 * MsgHandlerProxy. Each batch becomes a NewTXP2PMsgTask on one background thread, so the tasks
 * never run in parallel.
 */
package com.dj.health.tools.im;

import com.dj.health.tools.im.tx.NewTXP2PMsgTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 收到的IM消息交给绑定的IMsgHandler处理，处理在后台线程上按收到的顺序进行
 */
public class MsgHandlerManager {
    private static volatile MsgHandlerManager manager;

    private final MsgHandlerProxy mProxy = new MsgHandlerProxy();
    // One worker, so batches are handled one after another in the order they came in.
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    /**
     * Double-checked locking. The volatile field publishes the fully constructed instance to other
     * threads.
     */
    public static MsgHandlerManager getInstance() {
        if (manager == null) {
            synchronized (MsgHandlerManager.class) {
                if (manager == null) {
                    manager = new MsgHandlerManager();
                }
            }
        }
        return manager;
    }

    private MsgHandlerManager() {
    }

    /**
     * 绑定消息处理器，替换之前绑定的
     */
    public void binderIMsgHandler(IMsgHandler msgHandler) {
        mProxy.binderIMsgHandler(msgHandler);
    }

    /**
     * 处理腾讯IM收到的一批消息
     */
    public void handlerTXP2PMsg(MsgListBean bean) {
        mExecutor.execute(new NewTXP2PMsgTask(bean, mProxy));
    }
}

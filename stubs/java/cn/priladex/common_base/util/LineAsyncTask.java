package cn.priladex.common_base.util;

import cn.priladex.common_base.service.IBaseService;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AVD video engine (a device/renderer and a vendor server): runs the setup steps
 * one after another on a worker thread. After each step's init() it waits for wake(); wakeAndStop()
 * ends the run as a failure. When the last step has been woken, the listener hears complete(true);
 * a stopped run reports complete(false). dispose() ends the run without a report.
 */
public class LineAsyncTask {
    private static final LineAsyncTask instance = new LineAsyncTask();

    private TaskCompleteListener completeListener;
    private Run current;

    private LineAsyncTask() {
    }

    public static LineAsyncTask getInstance() {
        return instance;
    }

    public interface TaskCompleteListener {
        void complete(boolean isSuccess);
    }

    public LineAsyncTask setCompleteListener(TaskCompleteListener listener) {
        completeListener = listener;
        return this;
    }

    /**
     * 依次执行各步骤
     */
    public synchronized void execute(List<IBaseService> services) {
        if (current != null) {
            current.cancel();
        }
        current = new Run(new ArrayList<>(services), completeListener);
        new Thread(current, "LineAsyncTask").start();
    }

    /**
     * 当前步骤完成，执行下一步
     */
    public synchronized void wake() {
        if (current != null) {
            current.wake(false);
        }
    }

    /**
     * 当前步骤失败，停止执行
     */
    public synchronized void wakeAndStop() {
        if (current != null) {
            current.wake(true);
        }
    }

    /**
     * 停止执行，不再报告结果
     */
    public synchronized void dispose() {
        if (current != null) {
            current.cancel();
            current = null;
        }
        completeListener = null;
    }

    private static class Run implements Runnable {
        private final List<IBaseService> services;
        private final TaskCompleteListener listener;
        private boolean woken, stopped, cancelled;

        Run(List<IBaseService> services, TaskCompleteListener listener) {
            this.services = services;
            this.listener = listener;
        }

        @Override
        public void run() {
            for (IBaseService service : services) {
                synchronized (this) {
                    if (cancelled) {
                        return;
                    }
                    woken = false;
                }
                service.init();
                synchronized (this) {
                    while (!woken && !cancelled) {
                        try {
                            wait();
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                    if (cancelled) {
                        return;
                    }
                    if (stopped) {
                        break;
                    }
                }
            }
            synchronized (this) {
                if (cancelled) {
                    return;
                }
            }
            if (listener != null) {
                listener.complete(!stopped);
            }
        }

        synchronized void wake(boolean stop) {
            woken = true;
            stopped |= stop;
            notifyAll();
        }

        synchronized void cancel() {
            cancelled = true;
            notifyAll();
        }
    }
}

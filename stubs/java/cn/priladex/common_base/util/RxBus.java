package cn.priladex.common_base.util;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Stand-in for the AVD video engine (a device/renderer and a vendor server): the engine's message
 * bus, an RxJava 2 subject. A posted object reaches, on the posting thread, every subscriber of
 * its type.
 */
public class RxBus {
    private static final RxBus instance = new RxBus();

    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    private RxBus() {
    }

    public static RxBus getInstance() {
        return instance;
    }

    /**
     * 发送消息
     */
    public void post(Object obj) {
        bus.onNext(obj);
    }

    /**
     * 订阅某类型的消息
     */
    public <T> Observable<T> toObservable(Class<T> type) {
        return bus.ofType(type);
    }
}

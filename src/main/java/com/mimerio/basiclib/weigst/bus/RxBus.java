/*
 * Process-wide event bus. A single serialized PublishSubject accepts posts from any thread, and
 * each subscriber receives only events of the class it asked for, delivered on the main thread.
 * Subscriptions are grouped under an arbitrary key in a map guarded by the instance lock, so one
 * unSubscribe call disposes a whole group. Events posted before a subscription exists are not
 * replayed to it.
 */
package com.mimerio.basiclib.weigst.bus;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 基于RxJava2的事件总线. 订阅方按类型收事件(在主线程回调),
 * 订阅用addSubscription挂在一个key(通常是订阅者自己)下, unSubscribe(key)一起取消.
 */
public class RxBus {

    /**
     * volatile makes the double-checked locking publish a fully constructed instance.
     */
    private static volatile RxBus instance;

    /**
     * toSerialized lets several threads call onNext without breaking the subject's one-at-a-time
     * contract.
     */
    private final Subject<Object> mSubject = PublishSubject.create().toSerialized();

    private final Map<Object, CompositeDisposable> mSubscriptions = new HashMap<>();

    private RxBus() {
    }

    public static RxBus getIntanceBus() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    /**
     * 发送事件, 任意线程都可以
     */
    public void post(Object event) {
        mSubject.onNext(event);
    }

    /**
     * 订阅某类事件, 在主线程回调
     */
    public <T> Disposable doSubscribe(Class<T> type, Consumer<T> next, Consumer<Throwable> error) {
        // ofType filters with an instanceof check and casts, so subclasses of type are delivered
        // too.
        Observable<T> observable = mSubject.ofType(type);
        return observable.observeOn(AndroidSchedulers.mainThread()).subscribe(next, error);
    }

    /**
     * 把订阅挂到key下
     */
    public synchronized void addSubscription(Object key, Disposable disposable) {
        CompositeDisposable disposables = mSubscriptions.get(key);
        if (disposables == null) {
            disposables = new CompositeDisposable();
            mSubscriptions.put(key, disposables);
        }
        disposables.add(disposable);
    }

    /**
     * 取消key下的全部订阅
     */
    public synchronized void unSubscribe(Object key) {
        // Removes the group before disposing it, so a later addSubscription with the same key
        // starts a fresh group.
        CompositeDisposable disposables = mSubscriptions.remove(key);
        if (disposables != null) {
            disposables.dispose();
        }
    }
}

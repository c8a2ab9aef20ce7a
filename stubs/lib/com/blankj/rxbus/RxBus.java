// Stand-in for RxBus (com.blankj.rxbus), which no registry serves: an event bus on RxJava that delivers each posted
// event, on the main thread, to the callbacks subscribed for its type.
package com.blankj.rxbus;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public final class RxBus {

    private static final RxBus DEFAULT = new RxBus();

    private final Subject<Object> bus = PublishSubject.create().toSerialized();
    private final Map<Object, List<Disposable>> subscriptions = new HashMap<>();

    public static RxBus getDefault() {
        return DEFAULT;
    }

    /**
     * The callback hears the events of its type argument (and of its subtypes) until the subscriber unregisters.
     */
    @SuppressWarnings("unchecked")
    public <T> void subscribe(Object subscriber, Callback<T> callback) {
        Type type = ((ParameterizedType) callback.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        Class<T> eventType = (Class<T>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        Disposable disposable = bus.ofType(eventType).observeOn(AndroidSchedulers.mainThread()).subscribe(callback::onEvent);
        synchronized (subscriptions) {
            subscriptions.computeIfAbsent(subscriber, key -> new ArrayList<>()).add(disposable);
        }
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public void unregister(Object subscriber) {
        List<Disposable> disposables;
        synchronized (subscriptions) {
            disposables = subscriptions.remove(subscriber);
        }
        if (disposables != null) {
            for (Disposable disposable : disposables) {
                disposable.dispose();
            }
        }
    }

    public abstract static class Callback<T> {
        public abstract void onEvent(T t);
    }
}

package modules.contacts.core.util;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The older version's event bus on RxJava: events posted are handed, on the main thread, to the consumers
 * registered for their class, until unregister drops every registration.
 */
public final class RxBus {

    private static final RxBus DEFAULT = new RxBus();

    private final Subject<Object> bus = PublishSubject.create().toSerialized();
    private CompositeDisposable registrations = new CompositeDisposable();

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public synchronized <T> void register(Class<T> type, Consumer<T> consumer) {
        registrations.add(bus.ofType(type).observeOn(AndroidSchedulers.mainThread()).subscribe(consumer));
    }

    public synchronized void unregister() {
        registrations.dispose();
        registrations = new CompositeDisposable();
    }
}

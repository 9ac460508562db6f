package app.prefs;

import io.reactivex.subjects.PublishSubject;

/**
 * App-wide event subjects: a server-list reload, a server-list change and the premium state.
 */
public final class RxBus {
    public static final PublishSubject<Object> reloadEvents = PublishSubject.create();
    public static final PublishSubject<Object> serverEvents = PublishSubject.create();
    public static final PublishSubject<Boolean> stateEvents = PublishSubject.create();
}

package app.data;

import java.util.concurrent.Callable;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

/**
 * Runs the callable synchronously on subscribe and delivers at most one result.
 */
public final class CallableSingle<T> implements SingleOnSubscribe<T> {
    public final Callable callable;

    public CallableSingle(Callable callable) {
        this.callable = callable;
    }

    @Override
    public final void subscribe(SingleEmitter<T> singleObserver) throws Exception {
        // Exceptions other than NullPointerSignal, including those from the callable, propagate
        // out of subscribe.
        try {
            Object call = this.callable.call();
            // A null result becomes an error instead of a success; if the subscriber has already
            // disposed, the result is dropped.
            singleObserver.onSuccess((T) call);
        } catch (NullPointerSignal e) {
            singleObserver.tryOnError(e);
        }
    }
}

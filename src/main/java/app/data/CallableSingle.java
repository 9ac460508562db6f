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
    public final void subscribe(SingleEmitter<T> emitter) throws Exception {
        // Exceptions other than EmptyResultSetException, including those from the callable, propagate
        // out of subscribe.
        try {
            Object result = this.callable.call();
            // A null result becomes an error instead of a success; if the subscriber has already
            // disposed, the result is dropped.
            emitter.onSuccess((T) result);
        } catch (EmptyResultSetException e) {
            emitter.tryOnError(e);
        }
    }
}

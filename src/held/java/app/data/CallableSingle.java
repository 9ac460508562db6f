/*
 * Adapts a Callable into a single source: subscribe runs the callable on the calling thread and
 * hands its value to the observer as one terminal signal. The observer must be a
 * SingleCreate.CreateEmitter, or the cast throws.
 */
package app.data;

import java.util.concurrent.Callable;

import disposables.DisposableState;
import lifecycle.Disposable;
import observables.SingleObserver;
import observables.SingleSource;
import operators.SingleCreate;

public final class CallableSingle implements SingleSource<Object> {
    public final Callable callable;

    @Override
    public final void subscribe(SingleObserver<Object> singleObserver) throws Exception {
        // Exceptions other than EmptyResultSetException, including those from the callable, propagate
        // out of subscribe.
        try {
            Object call = this.callable.call();
            SingleCreate.CreateEmitter createEmitter = (SingleCreate.CreateEmitter) singleObserver;
            Object obj = createEmitter.get();
            DisposableState disposableState = DisposableState.DISPOSED;
            if (obj != disposableState) {
                // getAndSet swaps in DISPOSED atomically, so when terminal calls compete, only the
                // one that reads a value other than DISPOSED goes on to signal the downstream.
                Disposable disposable = (Disposable) createEmitter.getAndSet(disposableState);
                if (disposable != disposableState) {
                    try {
                        // A null result becomes an error because the downstream may not receive
                        // null. For example, a callable that returns null ends in onError with a
                        // NullPointerException.
                        if (call == null) {
                            createEmitter.downstream.onError(new NullPointerException("onSuccess called with null. Null values are generally not allowed in 2.x operators and sources."));
                        } else {
                            createEmitter.downstream.onSuccess(call);
                        }
                    } finally {
                        // The finally disposes whatever was held before the swap, even if
                        // onSuccess or onError throws; null means nothing was set.
                        if (disposable != null) {
                            disposable.dispose();
                        }
                    }
                }
            }
        } catch (EmptyResultSetException e) {
            ((SingleCreate.CreateEmitter) singleObserver).tryOnError(e);
        }
    }
}

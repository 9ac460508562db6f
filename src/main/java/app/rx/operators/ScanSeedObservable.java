/*
 * Exposes a Single that folds every item of the source into a seed through the accumulator, using
 * ReduceSeedObserver, and delivers the result. The seed is requested from seedSupplier again on
 * each subscription.
 */
package app.rx.operators;

import java.util.Objects;
import java.util.concurrent.Callable;

import app.errors.ErrorUtils;
import app.rx.ObservableSource;
import app.rx.Single;
import app.rx.SingleObserver;
import app.rx.functions.BiFunction;
import app.rx.internal.EmptyDisposable;

public final class ScanSeedObservable<T, R>
extends Single<R> {
    public final ObservableSource<T> source;
    public final Callable<R> seedSupplier;
    public final BiFunction<R, ? super T, R> accumulator;

    @Override
    public final void subscribeActual(SingleObserver<? super R> ob) {
        Object t;
        try {
            t = this.seedSupplier.call();
            Objects.requireNonNull(t, "The seedSupplier returned a null value");
        } catch (Throwable ex) {
            ErrorUtils.throwIfFatal(ex);
            // If the seed cannot be produced, the observer still gets onSubscribe first, with an
            // empty disposable, then onError; the source is never subscribed.
            ob.onSubscribe(EmptyDisposable.INSTANCE);
            ob.onError(ex);
            return;
        }
        this.source.subscribe(new ObservableReduceSeedSingle.ReduceSeedObserver<>(ob, this.accumulator, t));
    }

    public ScanSeedObservable(ObservableSource<T> source, Callable<R> callable, BiFunction<R, ? super T, R> accumulator) {
        this.source = source;
        this.seedSupplier = callable;
        this.accumulator = accumulator;
    }
}

/*
 * Turns a callback-style EmitterSource into an Observable. Each subscription wraps the observer in
 * a CreateEmitter, hands that emitter to the observer as its Disposable, then runs the source with
 * it. The emitter is an AtomicReference holding a Disposable, so the observer's dispose and the
 * failure path below act on the same slot through DisposableState.
 */
package app.rx.operators;

import java.util.concurrent.atomic.AtomicReference;

import app.errors.ErrorUtils;
import app.rx.EmitterHandle;
import app.rx.EmitterSource;
import app.rx.Observable;
import app.rx.Observer;
import app.rx.disposables.Disposable;
import app.rx.internal.DisposableState;
import app.rx.plugins.RxJavaPlugins;

public final class CreateObservable<T>
extends Observable<T> {
    public final EmitterSource<T> source;

    @Override
    public final void subscribeActual(Observer<? super T> observer) {
        CreateEmitter<T> createEmitter = new CreateEmitter<T>(observer);
        // The observer gets the emitter before the source runs, so it can dispose the subscription
        // even while the source is still emitting.
        observer.onSubscribe(createEmitter);
        try {
            this.source.subscribe(createEmitter);
        } catch (Throwable throwable) {
            ErrorUtils.throwIfFatal(throwable);
            // A throw from the source reaches the observer only while the emitter is not disposed;
            // after disposal the error goes to the global RxJavaPlugins handler instead of the
            // observer.
            if (!createEmitter.isObserverDisposed()) {
                try {
                    createEmitter.observer.onError(throwable);
                } finally {
                    // The finally block disposes the emitter even if onError itself throws, so the
                    // subscription always ends in the disposed state here.
                    DisposableState.dispose(createEmitter);
                }
            } else {
                RxJavaPlugins.onError(throwable);
            }
        }
    }

    public CreateObservable(EmitterSource<T> source) {
        this.source = source;
    }

    public static final class CreateEmitter<T>
    extends AtomicReference<Disposable>
    implements EmitterHandle,
    Disposable {
        public final Observer<? super T> observer;

        /**
         * Reads the Disposable held in the emitter's own reference and asks DisposableState
         * whether it is the disposed one.
         */
        public final boolean isObserverDisposed() { return DisposableState.isDisposed((Disposable)this.get());
        }


        @Override
        public final void dispose() { DisposableState.dispose(this);
        }

        @Override
        public final String toString() {
            return String.format("%s{%s}", new Object[]{CreateEmitter.class.getSimpleName(), super.toString()});
        }

        public CreateEmitter(Observer<? super T> observer) {
            this.observer = observer;
        }
    }

}

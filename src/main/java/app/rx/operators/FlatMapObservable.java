/*
 * Maps each upstream item to an inner ObservableSource and forwards only the items of the most
 * recent inner source: every new upstream item disposes the current inner observer and installs a
 * new one. FlatMapMainObserver keeps that single active inner in observers, a running index that
 * lets replaced inners ignore their own signals, and a shared errors holder. Each
 * FlatMapInnerObserver buffers into its queue and calls parent.drain(), which serialises all
 * downstream emission through the AtomicInteger work counter. delayErrors decides whether an error
 * ends everything at once or waits until upstream and the active inner have finished.
 */
package app.rx.operators;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import app.errors.ErrorUtils;
import app.rx.ObservableSource;
import app.rx.Observer;
import app.rx.disposables.Disposable;
import app.rx.functions.Function2;
import app.rx.fuseable.QueueDisposable;
import app.rx.fuseable.QueueFuseable;
import app.rx.fuseable.SimpleQueue;
import app.rx.internal.DisposableState;
import app.rx.plugins.RxJavaPlugins;
import app.rx.queue.SpscLinkedArrayQueue;
import app.rx.util.AtomicThrowable;
import app.rx.util.ExceptionHelper;

public final class FlatMapObservable<T, R>
extends AbstractObservableWithUpstream {
    public final Function2<? super T, ? extends ObservableSource<? extends R>> mapper;
    public final int maxConcurrency;
    public final boolean delayErrors;

    public FlatMapObservable(ObservableSource<T> source, Function2<? super T, ? extends ObservableSource<? extends R>> mapper, int maxConcurrency, boolean delayErrors) {
        super(source);
        this.mapper = mapper;
        this.maxConcurrency = maxConcurrency;
        this.delayErrors = delayErrors;
    }

    @Override
    public final void subscribeActual(Observer<? super R> observer) {
        // When ObservableScalarXMap.tryScalarXMapSubscribe returns true it has already subscribed
        // the observer itself, so no main observer is created.
        if (ObservableScalarXMap.tryScalarXMapSubscribe((ObservableSource) this.source, observer, this.mapper)) {
            return;
        }
        ((ObservableSource) this.source).subscribe(new FlatMapMainObserver<>(observer, this.mapper, this.maxConcurrency, this.delayErrors));
    }


//    -----------------------------------------------------------------------------------------------------------------------------
//    -----------------------------------------------------------------------------------------------------------------------------
//                                                        FLATMAP OBSERVER !!!
//    -----------------------------------------------------------------------------------------------------------------------------
//    -----------------------------------------------------------------------------------------------------------------------------

    public static final class FlatMapMainObserver<T, R>
            extends AtomicInteger
            implements Observer<T>,
            Disposable {
        /**
         * Sentinel stored in observers by disposeInners; onNext stops installing inners once it
         * sees it. It carries index -1, which never matches the main index, since onNext numbers
         * items from 1, and it is disposed in the static block.
         */
        public static final FlatMapInnerObserver<Object, Object> CANCELLED;
        public final Observer<? super R> downstream;
        /**
         * The only inner whose items are forwarded: null when none is active, CANCELLED once the
         * observer has been torn down.
         */
        public final AtomicReference<FlatMapInnerObserver<T, R>> observers = new AtomicReference<>();
        public volatile boolean cancelled;
        public volatile boolean done;
        public final boolean delayErrors;

        public final int bufferSize;
        public final AtomicThrowable errors;
        public final Function2<? super T, ? extends ObservableSource<? extends R>> mapper;
        public Disposable upstream;
        /**
         * Count of upstream items; each inner is stamped with the value current at its creation.
         * Example: after three items index is 3, so the inner made for item 2 (stamp 2) drops any
         * further onNext, onComplete or onError.
         */
        public volatile long index;

        static {
            CANCELLED = new FlatMapInnerObserver<>(null, -1L, 1);
            DisposableState.dispose(CANCELLED);
        }

        public final void drain() {
            // Only the call that raises the counter from 0 drains; concurrent calls just increment
            // it, and the running loop sees their work through missed.
            if (this.getAndIncrement() != 0) {
                return;
            }
            Observer<? super R> actual = this.downstream;
            AtomicReference<FlatMapInnerObserver<T, R>> active = this.observers;
            boolean delayErrors = this.delayErrors;
            int missed = 1;
            while (!this.cancelled) {
                // Upstream has finished. With delayErrors the stream ends only once no inner is
                // active, reporting any collected error; without it a collected error ends it at
                // once, otherwise it completes when no inner remains.
                if (this.done) {
                    boolean empty = active.get() == null;
                    if (delayErrors) {
                        if (empty) {
                            Throwable throwable = this.errors.get();
                            if (throwable != null) {
                                actual.onError(throwable);
                            } else {
                                actual.onComplete();
                            }
                            return;
                        }
                    } else {
                        if (this.errors.get() != null) {
                            actual.onError(ExceptionHelper.terminate(this.errors));
                            return;
                        }
                        if (empty) {
                            actual.onComplete();
                            return;
                        }
                    }
                }
                FlatMapInnerObserver<T, R> inner = active.get();
                if (inner != null) {
                    SimpleQueue<R> queue = inner.queue;
                    if (queue != null) {
                        // A finished inner with an empty queue is removed by compareAndSet, so a
                        // newer inner installed meanwhile is not cleared; continue then rechecks
                        // whether the whole stream can terminate.
                        if (inner.done) {
                            boolean empty = queue.isEmpty();
                            if (delayErrors) {
                                if (empty) {
                                    active.compareAndSet(inner, null);
                                    continue;
                                }
                            } else {
                                if (this.errors.get() != null) {
                                    actual.onError(ExceptionHelper.terminate(this.errors));
                                    return;
                                }
                                if (empty) {
                                    active.compareAndSet(inner, null);
                                    continue;
                                }
                            }
                        }
                        boolean retry = false;
                        while (true) {
                            if (this.cancelled) {
                                return;
                            }
                            // Items are emitted only while this inner is still the active one; if
                            // it was replaced, the loop sets retry and starts over with the new
                            // inner.
                            if (inner == active.get()) {
                                if (!delayErrors && this.errors.get() != null) {
                                    actual.onError(ExceptionHelper.terminate(this.errors));
                                    return;
                                }
                                // done is read before poll, so a null poll with done already true
                                // really means the inner is exhausted rather than that items
                                // arrived after the check.
                                boolean innerDone = inner.done;
                                R value;
                                try {
                                    value = queue.poll();
                                } catch (Throwable throwable) {
                                    ErrorUtils.throwIfFatal(throwable);
                                    ExceptionHelper.addThrowable(this.errors, throwable);
                                    active.compareAndSet(inner, null);
                                    if (!delayErrors) {
                                        this.disposeInners();
                                        this.upstream.dispose();
                                        this.done = true;
                                    } else {
                                        DisposableState.dispose(inner);
                                    }
                                    value = null;
                                    retry = true;
                                }
                                boolean empty = value == null;
                                // A value is forwarded and polling continues; an empty queue on an
                                // unfinished inner stops to wait for more; empty and done removes
                                // the inner.
                                if (!innerDone || !empty) {
                                    if (empty) {
                                        break;
                                    }
                                    actual.onNext(value);
                                    continue;
                                }
                                active.compareAndSet(inner, null);
                            }
                            retry = true;
                            break;
                        }
                        if (retry) {
                            continue;
                        }
                    }
                }
                // Subtracts the work already handled; if more drain calls arrived meanwhile the
                // result is nonzero and the loop runs again.
                missed = this.addAndGet(-missed);
                if (missed == 0) {
                    return;
                }
            }
        }

        @Override
        public final void onError(Throwable throwable) {
            // The error is kept only if the observer is not done and addThrowable reports success;
            // otherwise it goes to RxJavaPlugins. Without delayErrors the active inner is disposed
            // immediately.
            if (!this.done && ExceptionHelper.addThrowable(this.errors, throwable)) {
                if (!this.delayErrors) {
                    this.disposeInners();
                }
                this.done = true;
                this.drain();
            } else {
                RxJavaPlugins.onError(throwable);
            }
        }

        @Override
        public final void onNext(T value) {
            // The index is raised first, so the previous inner's stamp is already stale and
            // anything it still emits is ignored.
            long current = this.index += 1L;
            FlatMapInnerObserver<T, R> flatMapInnerObserver = this.observers.get();
            // The previous inner is disposed before mapping, so even a mapper failure leaves no
            // old inner running.
            if (flatMapInnerObserver != null) {
                DisposableState.dispose(flatMapInnerObserver);
            }
            ObservableSource source;
            try {
                Object mapped = this.mapper.apply(value);
                Objects.requireNonNull(mapped, "The ObservableSource returned is null");
                source = (ObservableSource) mapped;
            } catch (Throwable throwable) {
                ErrorUtils.throwIfFatal(throwable);
                // A mapper failure stops upstream and then goes through onError, so it follows the
                // same delayErrors rules as an upstream error.
                this.upstream.dispose();
                this.onError(throwable);
                return;
            }
            FlatMapInnerObserver<T, R> next = new FlatMapInnerObserver<>(this, current, this.bufferSize);
            FlatMapInnerObserver<T, R> previous;
            // The loop installs the new inner unless disposeInners already stored CANCELLED; in
            // that case the item is dropped and its source is never subscribed.
            do {
                previous = this.observers.get();
                if (previous == CANCELLED) {
                    return;
                }
            } while (!this.observers.compareAndSet(previous, next));
            // Subscribing only after installation means the inner's first signals find it already
            // active and stamped with the current index.
            source.subscribe(next);
        }

        public FlatMapMainObserver(Observer<? super R> downstream, Function2<? super T, ? extends ObservableSource<? extends R>> mapper, int bufferSize, boolean delayErrors) {
            this.downstream = downstream;
            this.mapper = mapper;
            this.bufferSize = bufferSize;
            this.delayErrors = delayErrors;
            this.errors = new AtomicThrowable();
        }

        public final void disposeInners() {
            FlatMapInnerObserver<T, R> flatMapInnerObserver = this.observers.get();
            // getAndSet ensures that only one caller sees the previous inner and disposes it, even
            // if two teardowns race.
            FlatMapInnerObserver terminated = CANCELLED;
            if (flatMapInnerObserver != terminated) {
                FlatMapInnerObserver<T, R> previous = this.observers.getAndSet(terminated);
                if (previous != terminated && previous != null) {
                    DisposableState.dispose(previous);
                }
            }
        }

        @Override
        public final void dispose() {
            // The cancelled flag makes repeat calls do nothing; drain checks the same flag and
            // returns without signalling downstream.
            if (this.cancelled) {
                return;
            }
            this.cancelled = true;
            this.upstream.dispose();
            this.disposeInners();
        }


        @Override
        public final void onComplete() {
            if (!this.done) {
                this.done = true;
                this.drain();
            }
        }

        @Override
        public final void onSubscribe(Disposable d) {
            // The upstream is stored, and this observer is passed downstream as its Disposable,
            // only when DisposableState.validate accepts d.
            if (DisposableState.validate(this.upstream, d)) {
                this.upstream = d;
                this.downstream.onSubscribe(this);
            }
        }
    }

//    -----------------------------------------------------------------------------------------------------------------------------
//    -----------------------------------------------------------------------------------------------------------------------------
//                                                        FLatMAP INNER OBSERVER  !!!
//    -----------------------------------------------------------------------------------------------------------------------------
//    -----------------------------------------------------------------------------------------------------------------------------

    public static final class FlatMapInnerObserver<T, R>
    extends AtomicReference<Disposable>
    implements Observer<R> {
        public volatile boolean done;
        public final long index;
        public final FlatMapMainObserver<T, R> parent;
        public final int prefetch;
        public volatile SimpleQueue<R> queue;

        @Override
        public final void onError(Throwable throwable) {
            FlatMapMainObserver<T, R> flatMapMainObserver = this.parent;
            Objects.requireNonNull(flatMapMainObserver);
            // Only the current inner's error counts; a replaced inner's error, or one addThrowable
            // rejects, goes to RxJavaPlugins. Without delayErrors upstream is disposed and the
            // main observer marked done, so drain ends with the error.
            if (this.index == flatMapMainObserver.index && ExceptionHelper.addThrowable(flatMapMainObserver.errors, throwable)) {
                if (!flatMapMainObserver.delayErrors) {
                    flatMapMainObserver.upstream.dispose();
                    flatMapMainObserver.done = true;
                }
                this.done = true;
                flatMapMainObserver.drain();
            } else {
                RxJavaPlugins.onError(throwable);
            }
        }

        @Override
        public final void onComplete() {
            // A replaced inner's completion is ignored; the current one sets done so drain can
            // remove it once its queue is empty.
            if (this.index == this.parent.index) {
                this.done = true;
                this.parent.drain();
            }
        }

        @Override
        public final void onNext(R value) {
            if (this.index == this.parent.index) {
                // A null value is not queued but drain still runs, so the call only prompts the
                // parent to poll the queue.
                if (value != null) {
                    this.queue.offer(value);
                }
                this.parent.drain();
            }
        }

        @Override
        public final void onSubscribe(Disposable disposable) {
            // setOnce keeps only the first upstream in this inner's own reference, which is the
            // slot the parent disposes through DisposableState.dispose.
            if (DisposableState.setOnce(this, disposable)) {
                if (disposable instanceof QueueDisposable) {
                    QueueFuseable fuseable = (QueueDisposable) disposable;
                    // The mode returned by requestFusion decides the queue: in either fused mode
                    // the upstream's own queue is polled, otherwise a new queue is created below.
                    int mode = fuseable.requestFusion(7);
                    // 1: synchronous fusion, 2: asynchronous fusion
                    if (mode == 1) {
                        this.queue = fuseable;
                        // In synchronous fusion the inner counts as done at once and drain runs
                        // immediately to poll everything the queue holds.
                        this.done = true;
                        this.parent.drain();
                        return;
                    }
                    if (mode == 2) {
                        this.queue = fuseable;
                        return;
                    }
                }
                // Without fusion, items arrive through onNext into a new SpscLinkedArrayQueue
                // sized by prefetch.
                this.queue = new SpscLinkedArrayQueue<>(this.prefetch);
            }
        }

        public FlatMapInnerObserver(FlatMapMainObserver<T, R> parent, long index, int prefetch) {
            this.parent = parent;
            this.index = index;
            this.prefetch = prefetch;
        }
    }

}

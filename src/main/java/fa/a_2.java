package fa;

import java.util.concurrent.Callable;

import pb.e0_2;

import u9.k_2;
import u9.l_2;

import w9.d_2;
import w9.e_2;

/**
 * Wrapper for a {@link Callable}, executed when subscribed to; the returned value calls onSuccess
 * unless it is null, in which case onComplete is called.
 * @param <T> the value type
 */
public final class a_2<T> extends k_2<T> implements Callable<T> {

    public final Callable<? extends T> f;

    public a_2(Callable<? extends T> f) {
        this.f = f;
    }

    @Override
    public final T call() throws Exception {
        return f.call();
    }

    /**
     * onSubscribe runs before the callable so the observer can dispose first. Disposal is checked
     * before the call, after a failure and after a value.
     */
    @Override
    public final void c(l_2<? super T> observer) {
        d_2<Runnable> d = new e_2(aa.a_2.b);
        observer.onSubscribe(d);

        if (d.a()) {
            return;
        }

        T v;

        try {
            v = f.call();
        } catch (Throwable ex) {
            // If disposal happened during the call, the error goes to qa.a_2.b rather than to the
            // observer.
            e0_2.m(ex);
            if (!d.a()) {
                observer.onError(ex);
            } else {
                qa.a_2.b(ex);
            }
            return;
        }

        if (!d.a()) {
            if (v != null) {
                observer.onSuccess(v);
            } else {
                observer.onComplete();
            }
        }
    }

}

package fa;

import ca.k_2;

import u9.l_2;
import u9.u_2;

import w9.c_2;

/**
 * Passes the signals of an {@link l_2} source on to the wrapped {@link u_2}.
 *
 * @param <T> the value type
 */
public final class b_2<T>
extends k_2<T>
implements l_2<T> {

    public c_2 h;

    public b_2(u_2<? super T> observer) {
        super(observer);
    }

    /**
     * d is stored and this is passed downstream only when z9.c_2.m accepts the current and new
     * values.
     */
    @Override
    public final void onSubscribe(c_2 d) {
        if (z9.c_2.m(this.h, d)) {
            this.h = d;
            f.onSubscribe(this);
        }
    }

    @Override
    public final void onSuccess(T value) {
        a(value);
    }

    @Override
    public final void onError(Throwable e) {
        b(e);
    }

    /**
     * This completes only when none of bits 2, 4, 16 or 32 are set. Setting 2 makes any repeat
     * call do nothing.
     */
    @Override
    public final void onComplete() {
        if ((get() & (2 | 4 | 16 | 32)) == 0) {
            lazySet(2);
            f.onComplete();
        }
    }

    @Override
    public final void dispose() {
        // Disposes both this stage and the stored upstream h.
        super.dispose();
        h.dispose();
    }

}

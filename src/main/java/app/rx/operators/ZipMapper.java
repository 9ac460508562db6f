/*
 * Function that zips a list of sources: apply casts its argument to a List and passes it with the
 * zipper to Observable.zipIterable, with delayError false and the default buffer size.
 */
package app.rx.operators;

import java.util.List;

import app.rx.Observable;
import app.rx.functions.Function2;

public final class ZipMapper<T, R>
implements Function2 {
    public final Function2<? super Object[], ? extends R> zipper;

    public ZipMapper(Function2<? super Object[], ? extends R> zipper) {
        this.zipper = zipper;
    }

    @Override
    public final Object apply(Object list) {
        return Observable.zipIterable((List) list, this.zipper, false, Observable.bufferSize());
    }
}

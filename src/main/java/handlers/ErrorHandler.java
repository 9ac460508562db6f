package handlers;

import io.reactivex.functions.Consumer;

/**
 * Error consumer of a presenter's load. 9: the settings screen's server list failed to load; it
 * stays empty, so the default-server choice does not open.
 */
public final class ErrorHandler implements Consumer<Throwable> {
    public final Object target;
    public final int mode;

    public ErrorHandler(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public final void accept(Throwable throwable) {
        throwable.printStackTrace();
    }
}

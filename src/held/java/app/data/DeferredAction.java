/*
 * Runnable whose mode picks one of two deferred steps; modes other than 0 and 1 do nothing.
 */
package app.data;

import app.dispatch.Dispatcher;

import java.util.Arrays;
import java.util.Collections;

public final class DeferredAction implements Runnable
{
    public final int mode;
    public final Object target;

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                final androidx.room.c_2 target = (androidx.room.c_2)this.target;
                synchronized (target) {
                    target.f = false;
                    // Reset the tracked trigger states so they are synced again
                    final androidx.room.c_2.b_2 tableTracker = target.h;
                    // The lock on h is taken while the lock on target is still held, so code that
                    // synchronizes on target sees f, b and d change together.
                    synchronized (tableTracker) {
                        Arrays.fill(tableTracker.b, false);
                        tableTracker.d = true;
                    }
                }
                return;
            }
            case 1: {
                // Mode 1 expects target to be a CallbackHolder and only triggers its dispatcher.
                final Dispatcher dispatcher = ((CallbackHolder)this.target).dispatcher;
                Collections.emptyList();
                dispatcher.dispatch();
                return;
            }
        }
    }
}

/*
 * Runs one of two jobs picked by mode. Mode 0 calls dispatch on the dispatcher of a CallbackHolder
 * target. Mode 1 enqueues a new ActivityHolder, built around the WorkController target, on that
 * controller's own queue. Any other mode does nothing.
 */
package app.data;

import java.util.Collections;

import app.dispatch.Dispatcher;
import app.lifecycle.ActivityHolder;
import app.work.WorkController;

public final class AdLoadTask implements Runnable
{
    public final int mode;
    public final Object target;

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                final Dispatcher dispatcher = ((CallbackHolder)this.target).dispatcher;
                Collections.emptyList();
                dispatcher.dispatch();
                return;
            }
            case 1: {
                final WorkController obfuscatedDepth3 = (WorkController)this.target;
                obfuscatedDepth3.queue.enqueue(new ActivityHolder(obfuscatedDepth3));
                return;
            }
        }
    }
}

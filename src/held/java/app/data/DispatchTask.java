/*
 * Runnable whose mode selects one of three tasks: trigger a CallbackHolder's dispatcher, deliver a
 * provider to a DeferredValue, or run a wrapped Runnable and report its failure. Other modes do
 * nothing, and target and extra must have the types the chosen mode casts to.
 */
package app.data;

import app.components.DeferredValue;
import app.components.Providers;
import app.dispatch.Dispatcher;
import app.exec.ScheduledTask;
import app.inject.Deferred;
import app.inject.ValueProvider;

import java.util.Collections;

public final class DispatchTask implements Runnable
{
    public final int mode;
    public final Object target;
    public final Object extra;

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
                final DeferredValue deferred = (DeferredValue)this.target;
                final ValueProvider provider = (ValueProvider)this.extra;
                // A DeferredValue accepts one provider: it counts as unset only while its provider
                // is still Providers.EMPTY, so a second delivery throws IllegalStateException.
                if (deferred.provider != Providers.EMPTY) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                Deferred.Handler handler;
                // The handler is taken and cleared and the provider stored under the value's lock.
                // The handler is then called after the lock is released, so the callback never
                // runs while holding it.
                synchronized (deferred) {
                    handler = deferred.handler;
                    deferred.handler = null;
                    deferred.provider = provider;
                }
                handler.handle(provider);
                return;
            }
            case 2: {
                final Runnable runnable = (Runnable)this.target;
                final ScheduledTask.Callback obfuscatedBoolean = (ScheduledTask.Callback)this.extra;
                try {
                    runnable.run();
                    return;
                }
                catch (Exception ex) {
                    ((ScheduledTask.Handle)obfuscatedBoolean).setFailure(ex);
                    // The failure is recorded on the handle first and then rethrown, so both the
                    // handle and the thread running this task see it.
                    throw ex;
                }
            }
        }
    }
}

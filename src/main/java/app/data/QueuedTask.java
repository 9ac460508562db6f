/*
 * Runs one of two actions chosen by the int passed last to the constructor. For 0, target, extra
 * and listener are a CallbackHolder, a SqlProgram and a ListHolder. That case reads the SQL and
 * the list, then calls the holder's dispatcher. Any other value wraps the runnable and callback in
 * an ExecRunnable of mode 0 and queues it on a SerialRunner's executor.
 */
package app.data;

import app.dispatch.Dispatcher;
import app.exec.ExecRunnable;
import app.exec.ScheduledTask;
import app.exec.SerialRunner;
import app.sqlite.SqlProgram;

import java.util.ArrayList;

public final class QueuedTask implements Runnable {
    public final int obfuscated;
    public final Object target;
    public final Object extra;
    public final Object listener;

    /**
     * Parameters fill target, extra, listener and the selector, in that order.
     */
    public QueuedTask(Object target, Object extra, Object listener, int v) {
        this.obfuscated = v;
        this.target = target;
        this.extra = extra;
        this.listener = listener;
    }

    @Override
    public final void run() {
        switch (this.obfuscated) {
            case 0: {
                final CallbackHolder target = (CallbackHolder)this.target;
                final SqlProgram it = (SqlProgram)this.extra;
                final ListHolder list = (ListHolder)this.listener;
                final Dispatcher dispatcher = target.dispatcher;
                it.getSql();
                final ArrayList items = list.items;
                dispatcher.dispatch();
                return;
            }
            default: {
                final SerialRunner obfuscatedDepth = (SerialRunner)this.target;
                final Runnable runnable = (Runnable)this.extra;
                final ScheduledTask.Callback callback = (ScheduledTask.Callback)this.listener;
                // execute hands the work to the executor, and this run returns without waiting for
                // it.
                obfuscatedDepth.executor.execute(new ExecRunnable(runnable, callback, 0));
                return;
            }
        }
    }
}

/*
 * Runs one of two actions chosen by the int passed last to the constructor. A value of 0 calls
 * dispatch on a CallbackHolder's dispatcher. Any other value wraps the runnable and callback in a
 * DispatchTask of mode 2 and hands it to a SerialRunner's executor.
 */
package app.data;

import app.exec.ScheduledTask;
import app.exec.SerialRunner;

public final class ExecutorTask implements Runnable
{
    public final int obfuscated;
    public final Object target;
    public final Object extra;
    public final Object listener;

    public ExecutorTask(final Object target, final Object o, final Object o2, final int obfuscatedFlag) {
        this.obfuscated = obfuscatedFlag;
        this.target = target;
        this.extra = o;
        this.listener = o2;
    }

    @Override
    public final void run() {
        switch (this.obfuscated) {
            case 0:
                ((CallbackHolder)this.target).dispatcher.dispatch();
                return;
            default: {
                final SerialRunner obfuscatedDepth2 = (SerialRunner)this.target;
                final Runnable runnable = (Runnable)this.extra;
                final ScheduledTask.Callback callback = (ScheduledTask.Callback)this.listener;
                // The wrapped task runs wherever the runner's executor puts it, and this run
                // returns without waiting.
                obfuscatedDepth2.executor.execute(new DispatchTask(runnable, callback, 2));
                return;
            }
        }
    }
}
